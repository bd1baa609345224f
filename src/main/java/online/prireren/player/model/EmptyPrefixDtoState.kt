/*
 * Each call creates a new Compose state holding a BgmPrefixDto built with no arguments, made fresh
 * every time.
 */
package online.prireren.player.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import online.prireren.dto.resp.watch.season.bgm.BgmPrefixDto

object EmptyPrefixDtoState : () -> MutableState<BgmPrefixDto> {
    override fun invoke(): MutableState<BgmPrefixDto> = mutableStateOf(BgmPrefixDto())
}
