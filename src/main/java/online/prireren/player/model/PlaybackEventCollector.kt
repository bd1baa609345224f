package online.prireren.player.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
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
                model.playing = false

                when (model.playMode) {
                    PlayMode.MODE_AUTO -> {
                        if (model.currentEpisode.vid != "") {
                            model.loadVideo(model.currentEpisode.vid)
                        }
                    }
                    PlayMode.MODE_LIST -> {
                        // Falls back to the season's first episode only when none is current; an
                        // empty episode list throws here.
                        if (model.currentEpisode.vid == "") {
                            val episode = model.currentSeason.episodes[0]
                            model.loadVideo(episode.vid)
                        }
                    }
                    PlayMode.MODE_LOOP -> {
                        // Loop mode sends a zero percent event instead of reloading the video.
                        model.sendUiEvent(MediaUiEvent.UpdatePercentEvent(0F))
                    }
                    else -> Unit
                }
            }
            PlaybackState.ReadyState -> {
                model.isReady = true
                model.setBuffering(false)
                model.setUiState(UIState.Ready)
            }
            is PlaybackState.PlayingState -> model.playing = value.playing
            is PlaybackState.DurationState -> {
                model.durationMs = value.duration
                model.durationText = MiscUtils.formatDuration(value.duration)
                // Runs after the new duration is stored, so the history update sees it.
                withContext(Dispatchers.Default) {
                    WatchHistoryUpdate(model)
                }
            }
            is PlaybackState.BufferedState -> {
                // Zero or negative buffered amounts show as 0 instead of being divided.
                model.bufferedFraction = when {
                    value.buffered > 0 -> value.buffered.toFloat() / model.totalDuration()
                    else -> 0F
                }
            }
            is PlaybackState.BufferingState -> model.setBuffering(true)
        }
    }
}
