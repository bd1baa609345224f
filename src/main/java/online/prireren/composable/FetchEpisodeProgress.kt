/*
 * Asks bgmProcess for the current season and episode ids, using 0 for null ids. It stores status
 * paired with true. A code other than 10000, null data or a null status stores (0, true).
 */
package online.prireren.composable

import kotlinx.serialization.json.JsonPrimitive
import online.prireren.api.model.ApiViewModel
import online.prireren.player.model.MediaViewModel

internal suspend fun fetchEpisodeProgress(
    avm: ApiViewModel,
    mvm: MediaViewModel,
) {
    val resp = avm.apiInterface.bgmProcess(
        mapOf(
            "subject_id" to JsonPrimitive(mvm.xThisSeason.id ?: 0),
            "ep_id" to JsonPrimitive(mvm.xThisEp.id ?: 0),
        ),
    )
    mvm.xBgmEpisodeSub = (
        (if (resp.code == 10000) resp.data?.status ?: 0 else 0) to true
    )
}
