/*
 * Each call creates a new Compose state holding an EpisodeDto built with no arguments, made fresh
 * every time.
 */
package online.prireren.player.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import online.prireren.dto.resp.watch.season.EpisodeDto

object EmptyEpisodeDtoState : () -> MutableState<EpisodeDto> {
    override fun invoke(): MutableState<EpisodeDto> = mutableStateOf(EpisodeDto())
}
