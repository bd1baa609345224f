/*
 * Builds a tab row for a pager, with one tab for each item that a0_2.A1 returns from the history
 * entries. A tab counts as selected when pagerState.j() equals its index. Clicking a tab launches
 * g0_2.h(pagerState, index) on the given scope. Each label joins the entry key with the
 * txt_updates string.
 */
package online.prireren.page

import androidx.compose.foundation.pager.g0_2
import androidx.compose.material3.a3_2
import androidx.compose.material3.j3_2
import androidx.compose.runtime.i_2
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.n3_2
import androidx.compose.ui.text.font.b0_2
import c1.b_2
import kotlinx.coroutines.i0_2
import kotlinx.coroutines.launch
import online.prireren.R
import online.prireren.ui.theme.AppColors

class PagerTabsComposable(
    private val pagerState: g0_2,
    private val scope: i0_2,
) : (i_2, Int) -> Unit {
    override fun invoke(composer: i_2, int: Int) {
        // The body runs unless the masked flag bits equal 0x2 and composer.q() is true; in that
        // case composer.v() runs instead.
        if ((int and 0xb) != 0x2 || !composer.q()) {
            kotlin.collections.a0_2.A1(getHistoryEntries().entries).forEachIndexed { index, entry ->
                a3_2.b(
                    selected = pagerState.j() == index,
                    onClick = { scope.launch { g0_2.h(pagerState, index) } },
                    text = ComposableLambdaKt.composableLambda(
                        composer = composer,
                        key = -196838717,
                        tracked = true,
                    ) { tabComposer, tabChanged ->
                        if ((tabChanged and 0xb) != 0x2 || !tabComposer.q()) {
                            // Example: a key of 3 gives "3" followed directly by the txt_updates
                            // text, with no separator.
                            val title = entry.key.toString() + n3_2.H(R.string.txt_updates, tabComposer)
                            // The selected tab uses AppColors.colorA and weight b0_2.H; the others
                            // use the tertiary colour resource and b0_2.x.
                            j3_2.b(
                                text = title,
                                color = if (index == pagerState.j()) AppColors.colorA else b_2.a(R.color.tertiary, tabComposer),
                                fontWeight = if (index == pagerState.j()) b0_2.H else b0_2.x
                            )
                        } else {
                            // The same flag rule as the outer body, applied to each tab label.
                            tabComposer.v()
                        }
                    }
                )
            }
        } else {
            composer.v()
        }
    }
}
