package online.prireren.player.ui

object ShowOverlayAction : () -> Unit {
    override operator fun invoke() {
        // Sets the shared fullscreen flag to true; HideOverlayAction sets it back.
        isFullscreen.value = true
    }
}
