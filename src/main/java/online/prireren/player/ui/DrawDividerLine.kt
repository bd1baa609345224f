package online.prireren.player.ui

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.geometry.Offset
import online.prireren.ui.theme.AppColors

// Draws a line along the top edge, across the full width
object DrawDividerLine : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // The end point's x comes from drawScope.size and y stays 0, so the line is horizontal.
        drawScope.drawLine(
            AppColors.getDarkGrayColor(),
            Offset(0f, 0f),
            Offset(drawScope.size.width, 0f)
        )
    }
}
