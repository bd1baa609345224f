/*
 * Drag-start callback that marks a touch as down and ignores where it started.
 */
package online.prireren.player.ui

import androidx.compose.ui.geometry.Offset
import online.prireren.player.model.MediaViewModel

class DragStartAction(
    private val mediaViewModel: MediaViewModel
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        mediaViewModel.progressTouchDown = true
    }
}
