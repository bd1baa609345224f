/*
 * Each invocation returns a new MutableState whose value starts as an empty read-only list of
 * SeasonDto.
 */
package online.prireren.player.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import online.prireren.dto.resp.watch.season.SeasonDto

object EmptySeasonListDefault : () -> MutableState<List<SeasonDto>> {

    override fun invoke(): MutableState<List<SeasonDto>> {
        return mutableStateOf(value = emptyList())
    }

}
