/*
 * Click callback that stores the chosen season in shared state before raising the season panel
 * flag.
 */
package online.prireren.composable

import online.prireren.dto.resp.watch.season.SeasonDto

class SeasonSelectAction(private val seasonItem: SeasonDto) :
    Function0<Unit> {

    override fun invoke() {
        seasonInfo.value = seasonItem
        showSeasonPanel.value = true
    }
}
