package online.prireren.composable

import online.prireren.api.model.ApiViewModel
import online.prireren.player.model.MediaViewModel

internal suspend fun EpisodeProgressFetch(
    avm: ApiViewModel,
    mvm: MediaViewModel,
) {
    val resp = avm.apiService.bgmProcess(
        mapOf(
            "subject_id" to kb.i_2.a(mvm.currentSeason().id),
            "ep_id" to kb.i_2.a(mvm.currentEpisode().id),
        ),
    )
    // A code other than 10000 or missing data stores status 0; the second value is always true
    // once the call returns.
    mvm.setProgress(
        (if (resp.code == 10000) resp.data?.status ?: 0 else 0) to true,
    )
}
