/*
 * Captures navigation, padding and one season entry, a Long key mapped to lists of episode lists,
 * so HistoryEntryGrid can run later as a composable lambda.
 */
package online.prireren.page

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.navigation.NavController
import model.Episode

/**
 * Class for the seasons section.
 */
class SeasonsSectionComposable(
    private val navigation: NavController,
    private val paddingValue: PaddingValues,
    private val seasons: Map.Entry<Long, List<List<Episode>>>,
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, i: Int) {
        HistoryEntryGrid(navigation, paddingValue, seasons, composer, y5.a_2.w(changed or 0x1))
    }
}
