package online.prireren.player.model

import playback.SeekEvent

class UiEventJob(private val uiEvent: MediaUiEvent, private val model: MediaViewModel) {
    suspend fun execute() {
        when {
            // Reset and Dismiss are single objects, matched by equality; the data-class events are
            // matched by type.
            uiEvent == MediaUiEvent.ResetEvent -> {
                model.playback.dispatch(SeekEvent.Reset)
            }

            uiEvent == MediaUiEvent.DismissEvent -> {
                model.playback.dispatch(SeekEvent.Dismiss)
            }

            uiEvent is MediaUiEvent.PlayPauseEvent -> {
                model.playback.dispatch(
                    SeekEvent.PlayPause(
                        uiEvent.playing
                    )
                )
            }

            uiEvent is MediaUiEvent.UpdatePercentEvent -> {
                // The model holds the new percent before the seek event is dispatched.
                model.seekPercent = uiEvent.percent
                model.playback.dispatch(
                    SeekEvent.UpdatePercent(
                        uiEvent.percent
                    )
                )
            }
        }
    }
}
