package online.prireren.player.ui

object ResetOverlayAction : () -> Unit {
    override operator fun invoke() {
        // Sets the shared fullscreen flag to false, the same as HideOverlayAction.
        isFullscreen.value = false
    }
}
