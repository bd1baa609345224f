package online.prireren.player.ui

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.x0_2
import online.prireren.ui.theme.AppColors

// Draws a line along the top edge, across the full width
object DrawDividerLine : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // The end point's x comes from drawScope.size and y stays 0, so the line is horizontal.
        drawScope.drawLine(
            AppColors.dividerColor,
            x0_2.a(0f, 0f),
            x0_2.a(s0.f_2.d(drawScope.size), 0f)
        )
    }
}
