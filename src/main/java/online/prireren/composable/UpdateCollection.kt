/*
 * Sends the user's rating, comment, tags and privacy flag for the current season to the collection
 * endpoint, raising a shared overlay flag for the duration of the call. On the main dispatcher, a
 * response with code 10000 and non-null data replaces the view model's collection copy, closes the
 * score editor and shows a success toast. Any other response shows a failure toast. The finally
 * block lowers the overlay whether the request returns or throws, and any exception still reaches
 * the caller.
 */
package online.prireren.composable

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonPrimitive
import online.prireren.R
import online.prireren.api.model.ApiViewModel
import online.prireren.dto.resp.watch.collection.BgmCollectionResp
import online.prireren.player.model.MediaViewModel

// 收藏状态更新协程函数
suspend fun updateCollection(
    apiViewModel: ApiViewModel,
    mediaViewModel: MediaViewModel,
    rate: Int,
    comment: String,
    tags: String,
    isPrivate: Int,
    context: Context
) {
    overlayShownState.value = true
    try {

    // A null season id is sent as 0.
    val response = apiViewModel.apiInterface.fetchCollection(
        mapOf(
            "subject_id" to JsonPrimitive(mediaViewModel.xThisSeason.id ?: 0),
            "type" to JsonPrimitive(-1),
            "rating" to JsonPrimitive(rate),
            "comment" to JsonPrimitive(comment),
            "tags" to JsonPrimitive(tags),
            "private" to JsonPrimitive(isPrivate)
        )
    )

    // 切换回主线程更新 UI
    withContext(Dispatchers.Main) {
        val collection = response.data
        if (response.code == 10000 && collection != null) {
            mediaViewModel.xBgmSeasonSub = (
                BgmCollectionResp.copyReady(collection)
            )

            showScoreEditor.value = false
            Toast.makeText(context, R.string.watch_details_scored_success, Toast.LENGTH_LONG).show()
        }else
            Toast.makeText(context, R.string.watch_details_scored_failed, Toast.LENGTH_LONG).show()
    }
    } finally {
    // A failed call lowers the overlay too.
    overlayShownState.value = false
    }
}
