package online.prireren.player.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import playback.PlaybackState
import online.prireren.utils.MiscUtils

/**
 * Translates playback state changes into model fields and follow-up loads.
 */
class PlaybackEventCollector(private val model: MediaViewModel) : FlowCollector<PlaybackState> {
    override suspend fun emit(value: PlaybackState) {
        when (value) {
            PlaybackState.IdleState -> Unit
            // Ending clears ready and playing before the play mode decides what happens next.
            PlaybackState.EndedState -> {
                model.isEnded = true
                model.isReady = false
                model.isPlaying = false

                when (model.settingsPlayMode) {
                    PlayMode.MODE_AUTO -> {
                        if (model.xNextEp.vid != "") {
                            model.vid = model.xNextEp.vid
                        }
                    }
                    PlayMode.MODE_LIST -> {
                        // Falls back to the season's first episode only when there is no next one; an
                        // empty episode list throws here.
                        if (model.xNextEp.vid == "") {
                            val episode = model.xThisSeason.eps[0]
                            model.vid = episode.vid
                        }
                    }
                    PlayMode.MODE_LOOP -> {
                        // Loop mode sends a zero percent event instead of reloading the video.
                        model.onUIEvent(MediaUiEvent.UpdatePercentEvent(0F))
                    }
                    else -> Unit
                }
            }
            PlaybackState.ReadyState -> {
                model.isReady = true
                model.isBuffering = false
                model.uiState = UIState.Ready
            }
            is PlaybackState.PlayingState -> model.isPlaying = value.playing
            is PlaybackState.DurationState -> {
                model.duration = value.duration
                model.durationString = MiscUtils.formatDuration(value.duration)
                // Runs after the new duration is stored, so the history update sees it. It runs
                // beside this collector: the states are one-shot (back to Idle 1 ms later), so a
                // collector waiting on the database would miss the Ready that follows.
                model.viewModelScope.launch(Dispatchers.Default) {
                    WatchHistoryUpdate(model)
                }
            }
            is PlaybackState.BufferedState -> {
                // Zero or negative buffered amounts show as 0 instead of being divided.
                model.buffered = when {
                    value.buffered > 0 -> value.buffered.toFloat() / model.duration
                    else -> 0F
                }
            }
            is PlaybackState.BufferingState -> model.isBuffering = true
        }
    }
}
