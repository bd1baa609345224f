package online.prireren.player.ui

object HideOverlayAction : () -> Unit {
    override operator fun invoke() {
        // Sets the shared fullscreen flag to false, the same as ResetOverlayAction.
        isFullscreen.value = false
    }
}
