package online.prireren.player

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import dash.MpdResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import online.prireren.api.model.ApiViewModel
import online.prireren.player.model.MediaViewModel

// The player window's shared state and its loading (from the hand-lowered MediaWindowKt.kt); the
// window itself is MediaWindowUi.kt.

/**
 * These top-level states are shared by every MediaWindow and outlive any single screen. Values
 * left from a previous video are still present when the window opens again. BangumiApp's local
 * server reads them for /dash and /meta.
 */
val mediaInfoState = mutableStateOf(MpdResp())
/**
 * True when the MPD came without audio tracks and the audio entries were made from the video ones.
 */
val audioFromVideo = mutableStateOf(false)
/**
 * The video entry (dash.video index) that is played and served in /dash.
 */
val videoStreamIndex = mutableStateOf(0)
/**
 * The audio entry (dash.audio index) that is served in /dash.
 */
val audioStreamIndex = mutableStateOf(0)
/**
 * Starts empty, which the meta effect treats as having nothing to play. Holds the video track's
 * initialization and index bytes (/meta?s=v).
 */
val videoMetaBytes = mutableStateOf(ByteArray(0))
/**
 * The audio track's initialization and index bytes (/meta?s=a).
 */
val audioMetaBytes = mutableStateOf(ByteArray(0))

suspend fun prepareSources(context: Context, apiViewModel: ApiViewModel, mediaViewModel: MediaViewModel) {
    // The load block (MPD and thumbnails) runs before the apply block (init bytes), and only the
    // load block receives the context.
    withContext(Dispatchers.IO) { fetchMpdAndSnapshots(apiViewModel, mediaViewModel, context) }
    withContext(Dispatchers.IO) { fetchInitBytes(apiViewModel, mediaViewModel) }
}

fun getMediaInfo(): MpdResp {
    return mediaInfoState.value
}

fun getVideoMetaBytes(): ByteArray {
    return videoMetaBytes.value
}
