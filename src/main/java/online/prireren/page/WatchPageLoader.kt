/*
 * Fetches episode info for a video id, copies it into the shared MediaViewModel and then loads
 * comments. On success it builds the title, the current season, the neighbouring episodes and
 * optional extras, logs a watch event, and renders the seekbar image into PNG bytes. Every
 * view-model write on success happens inside the response callback, before loadComments is called.
 */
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
 * leave mediaViewModel unchanged, and comments still load.
 */
suspend fun WatchPageLoader(
    apiViewModel: ApiViewModel,
    vid: String,
    mediaViewModel: MediaViewModel,
    navigation: NavController
) {
    apiViewModel.apiInterface.fetchInfo(mapOf("vid" to JsonPrimitive(vid)))
        .also { resp ->
            if (resp.code == 401) {
                // Navigation and view-model changes run on the main thread. The watch page is
                // popped first, so login takes its place on the back stack.
                withContext(Dispatchers.Main) {
                    mediaViewModel.vid = ""
                    mediaViewModel.isPlaying = false
                    navigation.popBackStack()
                    Route.LoginRoute.instance.navigate(navigation, vid)
                }
                return
            }
            else if (resp.code == 200) {
                // The title parts are the formatted volume and the localized title, and each is
                // dropped when empty. With an empty volume, only the localized title remains.
                resp.data?.let { info ->
                    mediaViewModel.title = listOf(
                        info.thisEp.volume.takeIf { it != "" }?.let {
                            navigation.context.getString(
                                R.string.text_volume_number,
                                it
                            )
                        },
                        info.thisEp.title
                            .localizedTitle(navigation.context)
                            .takeIf { it != "" },

                        ).mapNotNull { it }
                    mediaViewModel.edition = info.edition
                    mediaViewModel.subLang = info.subs
                    mediaViewModel.snapshot = info.snapshot
                    // seasonIndex must be a valid index into seasons, and an out-of-range value
                    // throws here.
                    val season = info.seasons[info.thisEp.seasonIndex]
                    mediaViewModel.xThisSeason = season
                    mediaViewModel.xThisEp = info.thisEp
                    // In a season of 5 episodes, index 0 gets an empty previous EpisodeDto. Index
                    // 4 gets an empty next one, since 5 is not greater than 5.
                    mediaViewModel.xPrevEp = if (info.thisEp.episodeIndex > 0)
                        season.eps[info.thisEp.episodeIndex - 1]
                    else EpisodeDto()
                    mediaViewModel.xNextEp = if (season.eps.size > info.thisEp.episodeIndex + 1)
                        season.eps[info.thisEp.episodeIndex + 1]
                    else EpisodeDto()
                    navigation.context.apply {
                        // Unlike the title, the volume label here is formatted even when volume is
                        // empty.
                        logEvent(
                            this, "watch", "init",
                            season.title.localizedTitle(this),
                            getString(
                                R.string.text_volume_number,
                                info.thisEp.volume
                            )
                        )
                    }
                    mediaViewModel.xSeasons = info.seasons
                    mediaViewModel.xOnAir = info.onAir
                    mediaViewModel.xPopular = info.popular
                    // Absent optional fields keep whatever mediaViewModel already held.
                    info.collection?.let { mediaViewModel.xCollection = it }
                    info.rating?.let { mediaViewModel.xRating = it }
                    info.bgmPrefix?.let { mediaViewModel.xBgmPrefix = it }
                    info.productInfo?.let { mediaViewModel.xProductInfo = it }
                    info.character?.let { mediaViewModel.xBgmCharacter = it }

                    // info.seekbar is prefixed with "https:", so it is used as a URL without a
                    // scheme. A new ImageLoader with its own memory cache is built on each call.
                    // If the result is not a BitmapDrawable, nothing is written and the stream
                    // stays empty.
                    ByteArrayOutputStream().also {
                        navigation.context.apply {
                            val request = ImageRequest.Builder(this)
                                .data("https:${info.seekbar}").build()
                            val loader = ImageLoader.Builder(this)
                                .memoryCache {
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
                        // An empty array here means no bitmap was compressed.
                        mediaViewModel.seekbar = it.toByteArray()
                    }
                }
            }
        }
    // This runs after the seekbar work has finished, because execute suspends until the image
    // request completes.
    loadComments(apiViewModel, mediaViewModel)
}
