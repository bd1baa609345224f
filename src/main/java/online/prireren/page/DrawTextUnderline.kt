/*
 * Draws one line in AppColors.colorC whose two endpoints come from k1_2.d, called with the scope
 * and 0, then with the full width.
 */
package online.prireren.page

import androidx.compose.foundation.text.k1_2
import androidx.compose.ui.graphics.drawscope.DrawScope
import online.prireren.ui.theme.AppColors

object DrawTextUnderline : (DrawScope) -> Unit {
    override fun invoke(drawBehind: DrawScope) {
        drawBehind.drawLine(
            color = AppColors.colorC,
            start = k1_2.d(drawBehind, 0f),
            end = k1_2.d(drawBehind, drawBehind.size.width)
        )
    }
}
