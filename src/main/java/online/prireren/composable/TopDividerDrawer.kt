/*
 * Draws one line in AppColors.dividerColor. Both ends come from k1_2.d on the draw scope: the
 * start uses 0f, and the end uses s0.f_2.d of the scope's size. The end therefore follows the size
 * at each draw.
 */
package online.prireren.composable

import androidx.compose.ui.graphics.drawscope.DrawScope
import online.prireren.ui.theme.AppColors

internal object TopDividerDrawer : (DrawScope) -> Unit {
    override fun invoke(drawBehind: DrawScope) {
        drawBehind.drawLine(
            color = AppColors.dividerColor,
            start = androidx.compose.foundation.text.k1_2.d(drawBehind, 0f),
            end = androidx.compose.foundation.text.k1_2.d(drawBehind, s0.f_2.d(drawBehind.size)),
        )
    }
}
