package online.prireren.composable

import online.prireren.api.model.ApiViewModel
import online.prireren.dto.resp.watch.collection.BgmCollectionResp
import online.prireren.player.model.MediaViewModel

internal suspend fun CollectionStatusFetch(
    avm: ApiViewModel,
    mvm: MediaViewModel,
) {
    val resp = avm.apiService.fetchCollection(
        mapOf(
            "subject_id" to kb.i_2.a(mvm.currentSeason().id),
        ),
    )
    // ready is set even when the response code fails, so the details dialog can still open.
    mvm.collection().ready = true
    // Only code 10000 with non-null data replaces the collection; any other result keeps the
    // previous one.
    if (resp.code == 10000) {
        resp.data?.let {
            mvm.setCollection(BgmCollectionResp.toCollection(it))
        }
    }
}
