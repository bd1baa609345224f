package online.prireren.composable

import kotlinx.serialization.json.JsonPrimitive
import online.prireren.api.model.ApiViewModel
import online.prireren.player.model.MediaViewModel

/**
 * /bgm/subscribe for the current season: mode 1 subscribes, 2 unsubscribes and 0 only asks. The
 * answer's flag is stored in xTgPush as (subscribed, loaded) on code 10000 with data; any other
 * answer leaves it as it was.
 */
suspend fun fetchTgSubStatus(avm: ApiViewModel, mvm: MediaViewModel, mode: Int) {
    val resp = avm.apiInterface.subscribe(
        mapOf(
            "subject_id" to JsonPrimitive(mvm.xThisSeason.id ?: 0),
            "mode" to JsonPrimitive(mode),
        ),
    )
    if (resp.code == 10000) {
        resp.data?.let { mvm.xTgPush = it.subscribe to true }
    }
}

/** The subscription button's request: the same call, named as IntroductionLazyColumnContent does. */
suspend fun updateSubscription(avm: ApiViewModel, mvm: MediaViewModel, mode: Int) =
    fetchTgSubStatus(avm, mvm, mode)

/** The follow-status change of the introduction tab, through UpdateBgmSeasonSubJob. */
suspend fun updateFollowStatus(avm: ApiViewModel, mvm: MediaViewModel, type: Int) =
    UpdateBgmSeasonSubJob(avm, mvm, type).invoke()

/** The episode reaction of the introduction tab, through UpdateBgmEpisodeSubJob. */
suspend fun submitReaction(avm: ApiViewModel, mvm: MediaViewModel, type: Int) =
    UpdateBgmEpisodeSubJob(avm, mvm, type).invoke()
