/*
 * Draws one vertical line in AppColors.colorC at x = 0, inset 5dp from the top and the bottom.
 */
package online.prireren.page

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import online.prireren.ui.theme.AppColors

object DrawSideLines : (DrawScope) -> Unit {
    override fun invoke(drawBehind: DrawScope) {
        // The inset is converted with the scope's density: at density 2 it is 10px, so a
        // 100px-tall area gets a line from y 10 to 90.
        drawBehind.drawLine(
            color = AppColors.colorC,
            start = Offset(x = 0f, y = with(drawBehind) { 5.dp.toPx() }),
            end = Offset(x = 0f, y = drawBehind.size.height - with(drawBehind) { 5.dp.toPx() })
        )
    }
}
