/*
 * Captures every argument of one TabIndicator call so that the call can be replayed later as a
 * two-argument composable lambda taking a Composer and an Int. The arity of 2 given to Lambda
 * matches that invoke signature.
 */
package online.prireren.page

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import flags.updateChangedFlags
import kotlin.jvm.internal.Lambda

class PagerIndicatorContent(
    private val modifier: Modifier,
    private val pagerState: PagerState,
    private val text: (Composer, Int) -> Unit,
    private val index: Int,
    private val pageCount: Int,
    private val selectedContentColor: Color,
    private val unselectedContentColor: Color,
    private val selectedFontSize: TextUnit,
    private val unselectedFontSize: TextUnit,
    private val selectedFontWeight: FontWeight,
    private val unselectedFontWeight: FontWeight,
    private val changed: Int,
    private val changed1: Int,
    private val default: Int
) : Lambda<Unit>(2),
    (Composer, Int) -> Unit {
    /**
     * The force argument is ignored. Instead, the lowest bit of changed is always set before
     * updateChangedFlags, while changed1 gets no such bit and default is passed unchanged.
     */
    override fun invoke(composer: Composer, force: Int) {
        // Arguments are forwarded in their stored order, with composer placed after
        // unselectedFontWeight. Adding or reordering a constructor field must therefore be
        // mirrored here to keep TabIndicator's parameter order.
        TabIndicator(
            modifier,
            pagerState,
            text,
            index,
            pageCount,
            selectedContentColor,
            unselectedContentColor,
            selectedFontSize,
            unselectedFontSize,
            selectedFontWeight,
            unselectedFontWeight,
            composer,
            updateChangedFlags(changed or 1), updateChangedFlags(changed1), default
        )
    }
}
