/*
 * Each call creates a new Compose state holding an empty BgmCharacterDto list, so separate callers
 * never share one state object.
 */
package online.prireren.player.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import online.prireren.dto.resp.watch.season.bgm.BgmCharacterDto

object EmptyCharacterListState : () -> MutableState<List<BgmCharacterDto>> {
    override fun invoke(): MutableState<List<BgmCharacterDto>> = mutableStateOf(emptyList())
}
