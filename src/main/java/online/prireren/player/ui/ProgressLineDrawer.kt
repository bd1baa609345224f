/*
 * Draws a seek bar as three lines through the vertical middle of the area. A faint full-width
 * track comes first, then a brighter buffered segment. A primary-colored progress segment goes on
 * top. Segment lengths are the width times fractions from the view model, so during a drag the bar
 * previews the touch instead of playback.
 */
package online.prireren.player.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import online.prireren.player.model.MediaViewModel
import online.prireren.ui.theme.AppColors

class ProgressLineDrawer(
    private val mediaViewModel: MediaViewModel,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val drawColor = Color.White
        // One dp converted to pixels for the screen density, for example 3px at density 3.
        val strokeWidth = drawScope.run { 1.dp.toPx() }

        // Full track
        drawScope.drawLine(
            color = drawColor,
            start = Offset(0f, drawScope.size.height / 2),
            end = Offset(drawScope.size.width, drawScope.size.height / 2),
            strokeWidth = strokeWidth,
            alpha = 0.4f,
        )

        // Buffered part
        drawScope.drawLine(
            color = drawColor,
            start = Offset(0f, drawScope.size.height / 2),
            end = Offset(drawScope.size.width * mediaViewModel.buffered, drawScope.size.height / 2),
            strokeWidth = strokeWidth,
            alpha = 0.6f,
        )

        // Dragged position while dragging, else the played part
        val activeProgressColor = AppColors.colorScheme.primary
        // Drawn last so it covers the others. With a 300px width and a fraction of 0.5, it ends at
        // x=150.
        drawScope.drawLine(
            color = activeProgressColor,
            start = Offset(0f, drawScope.size.height / 2),
            end = Offset(
                drawScope.size.width * if (mediaViewModel.progressTouchDown) mediaViewModel.progressTouchMove else mediaViewModel.percent,
                drawScope.size.height / 2
            ),
            strokeWidth = drawScope.run { 1.dp.toPx() },
        )
    }
}
