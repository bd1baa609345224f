/*
 * Captures the navigation controller, padding and original changed flags so that WeekPager can be
 * re-invoked later with identical arguments.
 */
package online.prireren.page

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.navigation.NavHostController

// Re-runs WeekPager when its recompose scope restarts.
private class ScheduleScaffoldContent(
    private val navigation: NavHostController,
    private val paddingValues: PaddingValues,
    private val changed: Int,
) : (Composer?, Int) -> Unit {
    /**
     * The or 1 sets the force bit before updateChangedFlags adjusts the flags. The force parameter
     * passed in is not used.
     */
    override fun invoke(composer: Composer?, force: Int) =
        WeekPager(navigation, paddingValues, composer, updateChangedFlags(changed or 1))
}
