package online.prireren.player.ui

object EnterFullscreenAction : () -> Unit {
    override operator fun invoke() {
        // Sets the shared fullscreen flag to true; ExitFullscreenAction sets it back.
        isFullscreen.value = true
    }
}
