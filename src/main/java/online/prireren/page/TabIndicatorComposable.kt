/*
 * Passes its stored indicator settings to PagerTabIndicator together with the composer, after
 * converting the change flags with a_2.w.
 */
package online.prireren.page

import androidx.compose.foundation.pager.g0_2
import androidx.compose.material3.d3_2
import androidx.compose.runtime.i_2
import n1.e_2
import app.util.a_2

class TabIndicatorComposable(
    private val color: Long,
    private val height: Float,
    private val tabWidths: List<e_2>,
    private val pagerState: g0_2,
    private val tabPositions: List<d3_2>,
    private val changed: Int,
    private val defaultMask: Int,
) : (i_2, Int) -> Unit {

    override fun invoke(composer: i_2, int: Int) {
        // "or 0x1" forces bit 0 on, so for example 4 becomes 5.
        val bitmasks = a_2.w(changed or 0x1)
        PagerTabIndicator(color,height,tabWidths,pagerState,tabPositions,composer, bitmasks,defaultMask)
    }
}
