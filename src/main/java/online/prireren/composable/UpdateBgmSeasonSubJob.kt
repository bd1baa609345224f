/*
 * Suspending job that sends the current season id with a collection type. When the response has
 * code 10000 and non-null data, it stores BgmCollectionResp.copyReady of that data as
 * xBgmSeasonSub. setShowTip stays true while the request runs.
 */
package online.prireren.composable

import kotlinx.serialization.json.JsonPrimitive
import online.prireren.api.model.ApiViewModel
import online.prireren.dto.resp.watch.collection.BgmCollectionResp
import online.prireren.player.model.MediaViewModel

internal class UpdateBgmSeasonSubJob(
    private val avm: ApiViewModel,
    private val mvm: MediaViewModel,
    private val type: Int
) {
    suspend fun invoke() {
        setShowTip(true)
        try {
        // A null season id is sent as 0.
        val resp = avm.apiInterface.fetchCollection(
            mapOf("subject_id" to JsonPrimitive(mvm.xThisSeason.id ?: 0), "type" to JsonPrimitive(type))
        )
        if (resp.code == 10000) {
            resp.data?.also {
                mvm.xBgmSeasonSub = BgmCollectionResp.copyReady(it)
            }
        }
        } finally {
        // Runs even if fetchCollection throws, so the tip is hidden while the exception still
        // propagates.
        setShowTip(false)
        }
    }
}
