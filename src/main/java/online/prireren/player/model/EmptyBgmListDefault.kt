/*
 * Each invocation returns a new MutableState holding an empty read-only BgmProductInfo list, so
 * changing it means assigning another list.
 */
package online.prireren.player.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import online.prireren.dto.resp.watch.season.bgm.BgmProductInfo

object EmptyBgmListDefault : () -> MutableState<List<BgmProductInfo>> {

    override fun invoke(): MutableState<List<BgmProductInfo>> {
        return mutableStateOf(value = emptyList())
    }
}
