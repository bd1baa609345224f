/*
 * Suspending job that sends an episode progress update with the current season id, episode id and
 * the given type. On success it stores the returned status on the MediaViewModel, and setShowTip
 * stays true for the whole request.
 */
package online.prireren.composable

import kotlinx.serialization.json.JsonPrimitive
import online.prireren.api.model.ApiViewModel
import online.prireren.player.model.MediaViewModel

internal class UpdateBgmEpisodeSubJob(
    private val avm: ApiViewModel,
    private val mvm: MediaViewModel,
    private val type: Int
) {
    suspend fun invoke() {
        setShowTip(true)
        try {
        // A null season or episode id is sent as 0.
        val resp = avm.apiInterface.bgmProcess(
            mapOf("subject_id" to JsonPrimitive(mvm.xThisSeason.id ?: 0), "ep_id" to JsonPrimitive(mvm.xThisEp.id ?: 0), "type" to JsonPrimitive(type))
        )
        if (resp.code == 10000) {
            // Saves the pair (status, true); only code 10000 with non-null data changes
            // xBgmEpisodeSub.
            resp.data?.let { mvm.xBgmEpisodeSub = it.status to true }
        }
        } finally {
        // Placed in finally, so the tip is hidden even when the request throws.
        setShowTip(false)
        }
    }
}
