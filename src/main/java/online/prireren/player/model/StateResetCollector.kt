package online.prireren.player.model

import kotlinx.coroutines.flow.FlowCollector
import playback.SeekEvent

/**
 * Maps a string signal onto UI state resets.
 */
class StateResetCollector(private val model: MediaViewModel) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Only the empty string resets state; "-" and every other value leave it untouched.
        when (value) {
            "-" -> Unit
            "" -> {
                model.uiState = UIState.Initial
                model.isBuffering = false
                model.isPlaying = false
                model.playbackController.handlePlayerEvent(SeekEvent.Stop)
            }
        }
    }
}
