/*
 * Draws a single horizontal line in AppColors.colorC at the top of the drawing bounds, from x = 0
 * to the current width.
 */
package online.prireren.page

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import online.prireren.ui.theme.AppColors

object DrawHeaderLine : (DrawScope) -> Unit {
    override fun invoke(drawBehind: DrawScope) {
        drawBehind.drawLine(
            color = AppColors.colorC,
            start = Offset(x = 0f, y = 0f),
            end = Offset(x = drawBehind.size.width, y = 0f)
        )
    }
}
