package online.prireren.page

import kotlinx.serialization.json.JsonPrimitive
import online.prireren.api.model.ApiViewModel
import online.prireren.dto.resp.watch.commentsepisode.CommentsEpisodeResp
import online.prireren.player.model.MediaViewModel

suspend fun CommentsEpisodeLoader(apiViewModel: ApiViewModel,
                                         mediaViewModel: MediaViewModel){
    val r =  apiViewModel.apiInterface
        .fetchComments(mapOf(
            "episode_id" to JsonPrimitive(
                mediaViewModel.xThisEp.id ?: 0)))
    // Any code but 10000, or null data, leaves the previous commentsEpisode in place.
    if (r.code != 10000 ) return

    r.data?.let {
        val resp = it as CommentsEpisodeResp
        mediaViewModel.xComments = resp
    }
}
