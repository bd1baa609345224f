/*
 * Re-runs WeekdayItem with the stored navigation, paddingValues and week, ignoring the flags it is
 * invoked with.
 */
package online.prireren.page

import androidx.compose.foundation.layout.k1_2
import androidx.compose.runtime.Composer
import androidx.navigation.d0_2
import app.util.UiHelpers

class WeekSection(
    private val navigation: d0_2,
    private val paddingValues: k1_2,
    private val week: Int,
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        // Example: a stored changed of 6 becomes 6 or 1 = 7 before UiHelpers.updateChangedFlags
        // receives it.
        WeekdayItem(navigation, paddingValues, week, composer, UiHelpers.updateChangedFlags(changed or 1))
    }
}
