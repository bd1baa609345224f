/*
 * Draws one line behind content in AppColors.dividerColor. It starts at x0_2.a(0f, 0f) and ends at
 * k1_2.d(drawBehind, 0f), and both points are computed again on every draw.
 */
package online.prireren.composable

import androidx.compose.ui.graphics.drawscope.DrawScope
import online.prireren.ui.theme.AppColors

internal object StartDividerDrawer : (DrawScope) -> Unit {
    override fun invoke(drawBehind: DrawScope) {
        drawBehind.drawLine(
            color = AppColors.dividerColor,
            start = androidx.compose.ui.graphics.x0_2.a(0f, 0f),
            end = androidx.compose.foundation.text.k1_2.d(drawBehind, 0f),
        )
    }
}
