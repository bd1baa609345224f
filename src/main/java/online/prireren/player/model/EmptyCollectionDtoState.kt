/*
 * Each call creates a new Compose state holding a BgmCollectionDto built with no arguments,
 * constructed anew on every invocation.
 */
package online.prireren.player.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import online.prireren.dto.resp.watch.season.bgm.BgmCollectionDto

object EmptyCollectionDtoState : () -> MutableState<BgmCollectionDto> {
    override fun invoke(): MutableState<BgmCollectionDto> = mutableStateOf(BgmCollectionDto())
}
