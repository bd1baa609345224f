/*
 * Translates a single MediaUiEvent into a call on the model's playback controller. Reset becomes
 * Stop, dismiss becomes Release, play/pause becomes SetPlaying, and a percent update becomes
 * SeekToFraction. Each job handles only the event it was built with.
 */
package online.prireren.player.model

import playback.SeekEvent

class UiEventJob(private val uiEvent: MediaUiEvent, private val model: MediaViewModel) {
    suspend fun execute() {
        when {
            // Singleton events are matched by equality and data events by type. The when has no
            // else branch, so an event that matches nothing does nothing.
            uiEvent == MediaUiEvent.ResetEvent -> {
                model.playbackController.handlePlayerEvent(SeekEvent.Stop)
            }

            uiEvent == MediaUiEvent.DismissEvent -> {
                model.playbackController.handlePlayerEvent(SeekEvent.Release)
            }

            uiEvent is MediaUiEvent.PlayPauseEvent -> {
                model.playbackController.handlePlayerEvent(
                    SeekEvent.SetPlaying(
                        uiEvent.playing
                    )
                )
            }

            uiEvent is MediaUiEvent.UpdatePercentEvent -> {
                // The model's percent is updated before the seek call, so it already holds the new
                // fraction when the controller runs.
                model.percent = uiEvent.percent
                model.playbackController.handlePlayerEvent(
                    SeekEvent.SeekToFraction(
                        uiEvent.percent
                    )
                )
            }
        }
    }
}
