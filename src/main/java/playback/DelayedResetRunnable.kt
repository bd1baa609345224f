/*
 * Runs later to end a pulse: kind 0 resets the controller's position, and any other kind resets
 * its load state.
 */
package playback

class DelayedResetRunnable(val owner: PlaybackController, val kind: Int) :
    Runnable {
    override fun run() {
        when (kind) {
            0 -> owner.positionFlow.value = ProgressEvent.Idle
            else -> owner.loadStateFlow.value = LoadState.IdleLoadState
        }
    }
}
