/*
 * Draws the pager's tab indicator as a rounded rectangle whose size and position come from the
 * current tab's entries in tabWidths and tabPositions. The sign of pagerState.k() decides whether
 * the values are blended with the next tab, blended with the previous tab, or taken from the
 * current tab alone, so the bar moves between tabs. Every width and position goes through
 * toPx_0680j_4 before drawing.
 */
package online.prireren.page

import androidx.compose.foundation.pager.g0_2
import androidx.compose.material3.d3_2
import androidx.compose.material3.z2_2
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.x0_2
import n1.e_2
import s0.f_2
import w0.c_2
import app.util.a_2

class TabIndicatorDrawer(
    private val tabPositions: List<d3_2>,
    private val pagerState: g0_2,
    private val tabWidths: List<e_2>,
    private val height: Float,
    private val color: Long,
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        // Math.min caps the pager index at c_2.I(tabPositions), and this capped index is the one
        // used for the lookups below.
        val currentIndex = Math.min(c_2.I(tabPositions), pagerState.j())
        val previousTab = kotlin.collections.a0_2.c1(currentIndex - 1, tabPositions)
        val currentTab = tabPositions[currentIndex]
        val nextTab = kotlin.collections.a0_2.c1(currentIndex + 1, tabPositions)
        // A positive value uses the next tab and a negative value the previous tab; zero, or a
        // null neighbour, keeps the current tab.
        val scrollFraction = pagerState.k()

        val width: Float
        val left: Float

        // Interpolate width and position towards the neighbouring tab while the pager scrolls
        if (scrollFraction > 0f && nextTab != null) {
            width = canvas.toPx_0680j_4(a3.e_2.x(tabWidths[currentIndex].e, tabWidths[currentIndex + 1].e, scrollFraction))
            left = canvas.toPx_0680j_4(a3.e_2.x(currentTab.a, nextTab.a, scrollFraction))
        } else if (scrollFraction < 0f && previousTab != null) {
            // The fraction is negated so the blend weight is positive; for example, -0.25 becomes
            // 0.25.
            width = canvas.toPx_0680j_4(a3.e_2.x(tabWidths[currentIndex].e, tabWidths[currentIndex - 1].e, -scrollFraction))
            left = canvas.toPx_0680j_4(a3.e_2.x(currentTab.a, previousTab.a, -scrollFraction))
        } else {
            width = canvas.toPx_0680j_4(tabWidths[currentIndex].e)
            left = canvas.toPx_0680j_4(currentTab.a)
        }

        val indicatorSize = z2_2.b(width, canvas.toPx_0680j_4(height))
        // Subtracting the converted height from f_2.b(canvas.size) puts the top of the bar exactly
        // one indicator height above that value.
        val top = f_2.b(canvas.size) - canvas.toPx_0680j_4(height)
        val cornerRadius = a_2.b(50f, 50f)

        canvas.drawRoundRect(
            color = androidx.compose.ui.graphics.Color(color.toULong()),
            topLeft = x0_2.a(left, top),
            size = indicatorSize,
            cornerRadius = cornerRadius
        )
    }
}
