/*
 * Connects horizontal drag gestures to the seek callbacks. Drag start marks a touch as down, and
 * each move stores the touch fraction. Drag end reports that fraction through onUIEvent and resets
 * the view model.
 */
package online.prireren.player.ui

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.Job
import online.prireren.player.model.MediaUiEvent
import online.prireren.player.model.MediaViewModel
import kotlin.reflect.KFunction1

suspend fun PointerInputScope.detectSeekDrag(
    mediaViewModel: MediaViewModel,
    onUIEvent: KFunction1<MediaUiEvent, Job>,
) {
    detectHorizontalDragGestures(
        onDragStart = DragStartAction(mediaViewModel),
        onDragEnd = DragEndAction(mediaViewModel, onUIEvent),
        onHorizontalDrag = DragSeekHandler(this, mediaViewModel),
    )
}
