/*
 * Fetches comments for the current episode and stores them on the media view model only when the
 * response is successful and has data.
 */
package online.prireren.page

import kotlinx.serialization.json.JsonPrimitive
import online.prireren.api.model.ApiViewModel
import online.prireren.player.model.MediaViewModel

suspend fun CommentsEpisodeLoader(apiViewModel: ApiViewModel,
                                         mediaViewModel: MediaViewModel){
    // A null episode id is sent as 0.
    val resp =  apiViewModel.apiInterface
        .fetchComments(mapOf(
            "episode_id" to JsonPrimitive(
                mediaViewModel.xThisEp.id ?: 0)))
    if (resp.code != 10000 ) return

    resp.data?.let {
        mediaViewModel.xComments = it
    }
}
