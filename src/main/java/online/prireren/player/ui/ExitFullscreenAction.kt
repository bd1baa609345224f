package online.prireren.player.ui

object ExitFullscreenAction : () -> Unit {
    override operator fun invoke() {
        // Sets the shared fullscreen flag to false, the same as ResetFullscreenAction.
        isFullscreen.value = false
    }
}
