/*
 * Draws a full-width horizontal line in AppColors.colorC at y = 0; for a 300px-wide area it runs
 * from (0,0) to (300,0).
 */
package online.prireren.page

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import online.prireren.ui.theme.AppColors

object DrawFieldUnderline : (DrawScope) -> Unit {
    override fun invoke(drawBehind: DrawScope) {
        drawBehind.drawLine(
            color = AppColors.colorC,
            start = Offset(x = 0f, y = 0f),
            end = Offset(x = drawBehind.size.width, y = 0f)
        )
    }
}
