/*
 * Draws a single divider line in AppColors.lineColor on whatever DrawScope it is invoked with.
 */
package online.prireren.page

import androidx.compose.foundation.text.k1_2
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.x0_2
import androidx.compose.ui.unit.dp
import online.prireren.ui.theme.AppColors

object BottomDividerDraw : (DrawScope) -> Unit {
    override fun invoke(model: DrawScope) {
        // The stroke width is 1.dp converted through toPx, so it stays one dp at any screen
        // density.
        model.drawLine(
            AppColors.lineColor,
            x0_2.a(0f, 0f),
            k1_2.d(model, 0f),
            model.toPx(1.dp)
        )
    }
}
