/*
 * Draws one line in AppColors.colorC behind content, from point (0, 0) to a point built from the
 * draw size with y 0.
 */
package online.prireren.page

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.x0_2
import online.prireren.ui.theme.AppColors
import s0.f_2

object DrawBottomLine : (DrawScope) -> Unit {
    override fun invoke(drawBehind: DrawScope) {
        drawBehind.drawLine(
            color = AppColors.colorC,
            start = x0_2.a(0f, 0f),
            end = x0_2.a(f_2.d(drawBehind.size), 0f)
        )
    }
}
