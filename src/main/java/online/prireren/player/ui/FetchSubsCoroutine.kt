package online.prireren.player.ui

import kotlinx.serialization.json.JsonPrimitive
import online.prireren.api.model.ApiViewModel
import online.prireren.dto.sub.SubListDto
import online.prireren.player.model.MediaViewModel

suspend fun fetchSubsCoroutine(
    mediaViewModel: MediaViewModel,
    lang: String,
    apiViewModel: ApiViewModel
) {
    // Subtitles for this language are already loaded
    if (mediaViewModel.subtitles[lang] != null) {
        return
    }

    apiViewModel.apiService.fetchSubscriptions(
        mapOf(
            "lang" to JsonPrimitive(lang),
            "vid" to JsonPrimitive(mediaViewModel.videoId())
        )
    ).let { response ->
        if (response.code != 200) {
            return@let
        }

        response.data?.also {
            try {
                // Builds a new map with this language added instead of changing the existing one.
                mediaViewModel.subtitles =
                    mediaViewModel.subtitles + (lang to lb.a_2.b.d(SubListDto.serializer(), it as ByteArray).data)
            } catch (_: Exception) {
            }
        }
    }
}
