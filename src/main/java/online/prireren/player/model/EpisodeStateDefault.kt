/*
 * Each invocation returns a new MutableState holding a default-constructed EpisodeDto, built
 * afresh on every call.
 */
package online.prireren.player.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import online.prireren.dto.resp.watch.season.EpisodeDto

object EpisodeStateDefault : () -> MutableState<EpisodeDto> {
    override fun invoke(): MutableState<EpisodeDto> {
        return mutableStateOf(EpisodeDto())
    }

}
