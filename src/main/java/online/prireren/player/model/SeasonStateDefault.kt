/*
 * Each invocation returns a new MutableState holding a default-constructed SeasonDto, so no two
 * callers share it.
 */
package online.prireren.player.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import online.prireren.dto.resp.watch.season.SeasonDto

object SeasonStateDefault : () -> MutableState<SeasonDto> {
    override fun invoke(): MutableState<SeasonDto> {
        return mutableStateOf(SeasonDto())
    }
}
