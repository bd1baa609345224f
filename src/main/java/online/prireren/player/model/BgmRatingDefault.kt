/*
 * Each invocation builds a new MutableState holding a default-constructed BgmRatingDto, so callers
 * never share one state.
 */
package online.prireren.player.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import online.prireren.dto.resp.watch.season.bgm.BgmRatingDto

object BgmRatingDefault : () -> MutableState<BgmRatingDto> {

    override fun invoke(): MutableState<BgmRatingDto> {
        return mutableStateOf(value = BgmRatingDto())
    }
}
