/*
 * Builds, on each invocation, a new MutableState holding a default-constructed EpisodeDto, the
 * same as EpisodeStateDefault does.
 */
package online.prireren.player.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import online.prireren.dto.resp.watch.season.EpisodeDto

object EpisodeStateTwo : () -> MutableState<EpisodeDto> {
    override fun invoke(): MutableState<EpisodeDto> {
        return mutableStateOf(EpisodeDto())
    }

}
