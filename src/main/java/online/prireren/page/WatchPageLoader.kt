package online.prireren.page

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.navigation.NavController
import coil.ImageLoader
import coil.memory.MemoryCache
import coil.request.ImageRequest
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonPrimitive
import logger.logEvent
import online.prireren.R
import online.prireren.Route
import online.prireren.api.model.ApiViewModel
import online.prireren.composable.localizedTitle
import online.prireren.dto.resp.watch.season.EpisodeDto
import online.prireren.player.model.MediaViewModel

/**
 * A 401 clears playback, opens login with vid and skips the comment load. Other codes or null data
 * leave mvm unchanged, and comments still load.
 */
suspend fun WatchPageLoader(
    avm: ApiViewModel,
    vid: String,
    mvm: MediaViewModel,
    navigation: NavController
) {
    avm.apiInterface.fetchInfo(mapOf("vid" to JsonPrimitive(vid)))
        .also { resp ->
            if (resp.code == 401) {
                // Player and navigation changes run on the main thread.
                withContext(Dispatchers.Main) {
                    mvm.vid = ""
                    mvm.isPlaying = false
                    navigation.popBackStack()
                    Route.LoginRoute.instance.navigate(navigation, vid)
                }
                return
            }
            else if (resp.code == 200) {
                resp.data?.let { t ->
                    mvm.title = listOf(
                        t.thisEp.volume.takeIf { it != "" }?.let {
                            navigation.context.getString(
                                R.string.text_volume_number,
                                it
                            )
                        },
                        t.thisEp.title
                            .localizedTitle(navigation.context)
                            .takeIf { it != "" },

                        ).mapNotNull { it }
                    mvm.edition = t.edition
                    mvm.subLang = t.subs
                    mvm.snapshot = t.snapshot
                    // Assumes seasonIndex is a valid index into seasons. Otherwise this throws.
                    val season = t.seasons[t.thisEp.seasonIndex]
                    mvm.xThisSeason = season
                    mvm.xThisEp = t.thisEp
                    // An empty EpisodeDto means there is no neighbour. With 12 episodes, index 0
                    // has no previous one and index 11 has no next one.
                    mvm.xPrevEp = if (t.thisEp.episodeIndex > 0)
                        season.eps[t.thisEp.episodeIndex - 1]
                    else EpisodeDto()
                    mvm.xNextEp = if (season.eps.size > t.thisEp.episodeIndex + 1)
                        season.eps[t.thisEp.episodeIndex + 1]
                    else EpisodeDto()
                    navigation.context.apply {
                        logEvent(
                            this, "watch", "init",
                            season.title.localizedTitle(this),
                            getString(
                                R.string.text_volume_number,
                                t.thisEp.volume
                            )
                        )
                    }
                    mvm.xSeasons = t.seasons
                    mvm.xOnAir = t.onAir
                    mvm.xPopular = t.popular
                    // Absent optional fields keep whatever mvm already held.
                    t.collection?.let { mvm.xCollection = it }
                    t.rating?.let { mvm.xRating = it }
                    t.bgmPrefix?.let { mvm.xBgmPrefix = it }
                    t.productInfo?.let { mvm.xProductInfo = it }
                    t.character?.let { mvm.xBgmCharacter = it }

                    // If the seekbar image is not a BitmapDrawable, thumbnail becomes an empty
                    // array.
                    ByteArrayOutputStream().also {
                        navigation.context.apply {
                            val request = ImageRequest.Builder(this)
                                .data("https:${t.seekbar}").build()
                            val loader = ImageLoader.Builder(this)
                                .memoryCache {
                                    // Caps the memory cache at a quarter of the app's available
                                    // memory.
                                    MemoryCache.Builder(navigation.context)
                                        .maxSizePercent(0.25)
                                        .build()
                                }.build()
                            loader.execute(request).run {
                                (drawable as? BitmapDrawable)?.bitmap?.compress(
                                    Bitmap.CompressFormat.PNG,
                                    100,
                                    it
                                )
                            }
                        }
                        mvm.seekbar = it.toByteArray()
                    }
                }
            }
        }
    commentsApi(avm, mvm)
}
