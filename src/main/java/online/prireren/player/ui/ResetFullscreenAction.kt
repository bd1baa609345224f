package online.prireren.player.ui

object ResetFullscreenAction : () -> Unit {
    override operator fun invoke() {
        // Sets the shared fullscreen flag to false, the same as ExitFullscreenAction.
        isFullscreen.value = false
    }
}
