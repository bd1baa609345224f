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
import kb.FormValues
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
    avm.apiService.fetchInfo(mapOf("vid" to FormValues.of(vid)))
        .also { resp ->
            if (resp.code == 401) {
                // Player and navigation changes run on the main thread.
                withContext(Dispatchers.Main) {
                    mvm.setUrl("")
                    mvm.setPlaying(false)
                    navigation.l()
                    Route.LoginRoute.navigate(navigation, vid)
                }
                return
            }
            else if (resp.code == 200) {
                resp.data?.let { t ->
                    mvm.titles = listOf(
                        t.thisEp.volume.takeIf { it != "" }?.let {
                            navigation.context.getString(
                                R.string.watch_volume_format,
                                it
                            )
                        },
                        t.thisEp.title
                            .localizedTitle(navigation.context)
                            .takeIf { it != "" },

                        ).mapNotNull { it }
                    mvm.editions = t.edition
                    mvm.subs = t.subs
                    mvm.snapshot = t.snapshot
                    // Assumes seasonIndex is a valid index into seasons. Otherwise this throws.
                    mvm.season = t.seasons[t.thisEp.seasonIndex]
                    mvm.episode = t.thisEp
                    // An empty EpisodeDto means there is no neighbour. With 12 episodes, index 0
                    // has no previous one and index 11 has no next one.
                    mvm.prevEpisode = if (t.thisEp.episodeIndex > 0)
                        mvm.season.episodes[t.thisEp.episodeIndex - 1]
                    else EpisodeDto()
                    mvm.nextEpisode = if (mvm.season.episodes.size > t.thisEp.episodeIndex + 1)
                        mvm.season.episodes[t.thisEp.episodeIndex + 1]
                    else EpisodeDto()
                    navigation.context.apply {
                        logEvent(
                            "watch", "init",
                            mvm.season.title.localizedTitle(this),
                            getString(
                                R.string.watch_volume_format,
                                t.thisEp.volume
                            )
                        )
                    }
                    mvm.seasons = t.seasons
                    mvm.onAir = t.onAir
                    mvm.popular = t.popular
                    // Absent optional fields keep whatever mvm already held.
                    t.collection?.let { mvm.collection = it }
                    t.rating?.let { mvm.rating = it }
                    t.bgmPrefix?.let { mvm.bgmPrefix = it }
                    t.productInfo?.let { mvm.productInfo = it }
                    t.character?.let { mvm.character = it }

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
                                }.apply { b() }.build()
                            loader.execute(request).run {
                                (drawable as? BitmapDrawable)?.bitmap?.compress(
                                    Bitmap.CompressFormat.PNG,
                                    100,
                                    it
                                )
                            }
                        }
                        mvm.thumbnail = it.toByteArray()
                    }
                }
            }
        }
    commentsApi(avm, mvm)
}
