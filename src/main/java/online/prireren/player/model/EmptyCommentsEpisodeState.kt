/*
 * Each call creates a new Compose state holding a CommentsEpisodeResp built with no arguments,
 * constructed anew on every invocation.
 */
package online.prireren.player.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import online.prireren.dto.resp.watch.commentsepisode.CommentsEpisodeResp

object EmptyCommentsEpisodeState : () -> MutableState<CommentsEpisodeResp> {
    override fun invoke(): MutableState<CommentsEpisodeResp> = mutableStateOf(CommentsEpisodeResp())
}
