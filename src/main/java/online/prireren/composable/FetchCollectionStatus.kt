/*
 * Fetches the collection for the current season's subject id, using 0 when that id is null. The
 * stored xBgmSeasonSub always goes through copyReady.
 */
package online.prireren.composable

import online.prireren.api.model.ApiViewModel
import online.prireren.dto.resp.watch.collection.BgmCollectionResp
import online.prireren.player.model.MediaViewModel
import kotlinx.serialization.json.JsonPrimitive

internal suspend fun fetchCollectionStatus(
    avm: ApiViewModel,
    mvm: MediaViewModel,
) {
    val resp = avm.apiInterface.fetchCollection(
        mapOf(
            "subject_id" to JsonPrimitive(mvm.xThisSeason.id ?: 0),
        ),
    )
    // This runs before the code check, so a failed response or null data still leaves the old
    // value passed through copyReady.
    mvm.xBgmSeasonSub = BgmCollectionResp.copyReady(mvm.xBgmSeasonSub)
    if (resp.code == 10000) {
        resp.data?.let {
            mvm.xBgmSeasonSub = BgmCollectionResp.copyReady(it)
        }
    }
}
