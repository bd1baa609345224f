/*
 * Draws a light gray line across the top edge, from the left side to the full width at y 0, when
 * used as a draw-behind callback.
 */
package online.prireren.composable

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.graphics.Color

object TopBorderDrawer : Lambda<Unit>(1), (DrawScope) -> Unit {

    override fun invoke(drawBehind: DrawScope) {
        drawBehind.drawLine(
            Color.LightGray,
            Offset(0.0f, 0.0f),
            Offset(drawBehind.size.width, 0.0f)
        )
    }
}
