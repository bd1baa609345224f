/*
 * Ends a seek drag. If a touch was marked down, it sends the last touch fraction as a percent
 * update, then always clears the touch flag and fraction.
 */
package online.prireren.player.ui

import kotlinx.coroutines.Job
import online.prireren.player.model.MediaUiEvent
import online.prireren.player.model.MediaViewModel
import kotlin.reflect.KFunction1

class DragEndAction(
    private val mediaViewModel: MediaViewModel,
    private val onUIEvent: KFunction1<MediaUiEvent, Job>
) : () -> Unit {
    override fun invoke() {
        if (mediaViewModel.progressTouchDown) {
            onUIEvent(MediaUiEvent.UpdatePercentEvent(mediaViewModel.progressTouchMove))
        }

        mediaViewModel.progressTouchDown = false
        mediaViewModel.progressTouchMove = 0F
    }
}
