/*
 * Drag-move callback that stores the pointer's x position on the view model as a fraction of the
 * input area's width.
 */
package online.prireren.player.ui

import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import online.prireren.player.model.MediaViewModel

class DragSeekHandler(
    private val scope: PointerInputScope,
    private val mediaViewModel: MediaViewModel
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        // Touch position as a fraction of the width, clamped to 0..1
        mediaViewModel.progressTouchMove = (change.position.x / scope.size.width).coerceIn(0f, 1f)
        // Consuming the change keeps other pointer handlers from also acting on this move.
        change.consume()
    }
}
