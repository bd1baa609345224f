/*
 * Wraps WatchIntroductionContent as a composable lambda taking a Composer and change flags; the
 * flags captured at construction replace the incoming `changed` argument, which is never read.
 */
package online.prireren.composable

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class SlideToDetailsContent(private val slideToDetails: () -> Unit, private val changedValue: Int) :
    (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        WatchIntroductionContent(
            slideToDetails = slideToDetails,
            composer = composer,
            changed = updateChangedFlags(changedValue or 1))
    }
}
