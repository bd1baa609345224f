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
    /**
     * Draws three lines across the vertical center, all starting at the left edge. Each later line
     * is drawn over the earlier ones.
     */
    override fun invoke(drawBehind: DrawScope) {
        val drawColor = Color.White
        // One dp in pixels, e.g. 3 px at density 3.
        val strokeWidth = drawBehind.run { 1.dp.toPx() }

        // Full track
        drawBehind.drawLine(
            color = drawColor,
            start = Offset(0f, drawBehind.size.height / 2),
            end = Offset(drawBehind.size.width, drawBehind.size.height / 2),
            strokeWidth = strokeWidth,
            alpha = 0.4f,
        )

        // Buffered part
        drawBehind.drawLine(
            color = drawColor,
            start = Offset(0f, drawBehind.size.height / 2),
            end = Offset(drawBehind.size.width * mediaViewModel.buffered, drawBehind.size.height / 2),
            strokeWidth = strokeWidth,
            alpha = 0.6f,
        )

        // Dragged position while dragging, else the played part
        val activeProgressColor = AppColors.colorScheme.primary
        // The end x is the width times a fraction: width 400 and 0.25 ends at x=100. While
        // dragging, the drag position is shown instead of playback.
        drawBehind.drawLine(
            color = activeProgressColor,
            start = Offset(0f, drawBehind.size.height / 2),
            end = Offset(
                drawBehind.size.width * if (mediaViewModel.progressTouchDown) mediaViewModel.progressTouchMove else mediaViewModel.percent,
                drawBehind.size.height / 2
            ),
            strokeWidth = drawBehind.run { 1.dp.toPx() },
        )
    }
}
