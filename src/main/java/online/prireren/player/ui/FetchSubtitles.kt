/*
 * Loads the subtitle list for one language of the current video and caches it in the model's
 * subMap, keyed by language. A language already in the map returns at once without a request. A
 * non-200 response, an absent body or bytes that fail ProtoBuf decoding leave the map unchanged,
 * so a later call for that language requests again.
 */
package online.prireren.player.ui

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.protobuf.ProtoBuf
import online.prireren.api.model.ApiViewModel
import online.prireren.dto.sub.SubListDto
import online.prireren.player.model.MediaViewModel

@OptIn(ExperimentalSerializationApi::class)
suspend fun fetchSubtitles(
    mediaViewModel: MediaViewModel,
    lang: String,
    apiViewModel: ApiViewModel
) {
    // Subtitles for this language are already loaded
    if (mediaViewModel.subMap[lang] != null) {
        return
    }

    // The request carries the language and the model's current vid as JSON primitives.
    apiViewModel.apiInterface.fetchSubtitles(
        mapOf(
            "lang" to JsonPrimitive(lang),
            "vid" to JsonPrimitive(mediaViewModel.vid)
        )
    ).let { response ->
        if (response.code != 200) {
            return@let
        }

        response.data?.also {
            // Decoding errors are caught and ignored, leaving subMap as it was.
            try {
                // Builds a new map with this language added instead of changing the existing one.
                mediaViewModel.subMap =
                    mediaViewModel.subMap + (lang to ProtoBuf.decodeFromByteArray(SubListDto.serializer(), it).data)
            } catch (_: Exception) {
            }
        }
    }
}
