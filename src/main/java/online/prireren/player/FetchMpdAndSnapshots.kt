/*
 * Fetches the media info for the vid and sets DataInvalid when the code is not 200 or the data is
 * null. It then copies opStart and opEnd into the view model. Finally, it loads numbered snapshot
 * images one by one and caches each bitmap under its loop index.
 */
package online.prireren.player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import coil.ImageLoader
import coil.memory.MemoryCache
import coil.request.ImageRequest
import kotlinx.serialization.json.JsonPrimitive
import online.prireren.api.model.ApiViewModel
import online.prireren.player.model.MediaViewModel
import online.prireren.player.model.UIState
import kotlin.math.ceil

internal suspend fun fetchMpdAndSnapshots(
    apiViewModel: ApiViewModel,
    mediaViewModel: MediaViewModel,
    context: Context,
) {
    fun dataInvalidCallback() {
        mediaViewModel::uiState.set(UIState.DataInvalid)
    }
    val resp = apiViewModel.apiInterface.fetchMpd(mapOf("vid" to JsonPrimitive(mediaViewModel.vid)))
    resp.data.takeIf { resp.code == 200} ?: run {  dataInvalidCallback();return }
    mediaInfoState.value = resp.data?:run { dataInvalidCallback();return }
    mediaViewModel.opStart = getMediaInfo().opStart
    mediaViewModel.opEnd = getMediaInfo().opEnd
    // Counts one snapshot per 1000*60*10 units of duration.
    val times = ceil((getMediaInfo().dash.duration/(1000*60*10)).toDouble()).toInt()
    // The range is inclusive, so there are times+1 requests; for example, times 2 loads images 001
    // to 003.
    for (i in 0..times) {
        val imageLoader = ImageLoader.Builder(context).apply {
            memoryCache {
                MemoryCache.Builder(context).apply {
                    maxSizePercent(0.25)
                }.build()
            }
            // Hardware bitmaps are disabled so the result is a software bitmap.
            allowHardware(false)
        }.build()
        val request = ImageRequest.Builder(context).apply {
            // The number is zero-padded to three digits and one-based, so i = 0 requests
            // "001.jpeg".
            data(String.format("https:%s%03d.jpeg", mediaViewModel.snapshot, i+1))
        }.build()
        val result = imageLoader.execute(request)
        val bitmap = (result.drawable as? BitmapDrawable)?.bitmap
            ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
        mediaViewModel.cacheSnapshot(bitmap, i)
    }
}
