/*
 * Fetches the init bytes for the current vid and sets the UI state to DataInvalid on a non-200
 * response. It then splits the returned byte array into video and audio metadata, using the
 * selected video entry's index range as the boundary. When the media info has no audio entries, it
 * marks audioFromVideo and builds one audio entry per video entry.
 */
package online.prireren.player

import kotlinx.serialization.json.JsonPrimitive
import online.prireren.api.model.ApiViewModel
import online.prireren.player.model.MediaViewModel
import online.prireren.player.model.UIState
import dash.DashAudioDto

internal suspend fun fetchInitBytes(
    apiViewModel: ApiViewModel,
    mediaViewModel: MediaViewModel,
) {
    fun dataInvalidCallback() {
        mediaViewModel::uiState.set(UIState.DataInvalid)
    }
    val resp = apiViewModel.apiInterface.fetchInit(mapOf("vid" to JsonPrimitive(mediaViewModel.vid)))
    resp.data.takeIf { resp.code == 200} ?: run {  dataInvalidCallback();return }
    with(resp.data as ByteArray) {
        // indexRange reads "start-end" and index becomes end+1. videoStreamIndex picks the video entry
        // and must be a valid position.
        val index = getMediaInfo().dash.video[videoStreamIndex.value]
            .segmentBase.indexRange.split("-")[1].toInt()+1
        // The slice runs from position 1 through index inclusive, so position 0 is not included;
        // for indexRange "0-999", index is 1000 and this takes 1000 bytes.
        videoMetaBytes.value = this.slice(1..index).toByteArray()
        audioMetaBytes.value = if (getMediaInfo().dash.audio.isNotEmpty()) {
            // Audio bytes start at index+2 and run to the last byte.
            this.slice(index+1+1..this.size-1).toByteArray()
        }else getVideoMetaBytes()
        if (getMediaInfo().dash.audio.isEmpty()) {
            audioFromVideo.value = true
            val audios = mutableListOf<DashAudioDto>()
            // Each codecs string must contain a comma, because the second comma-separated part
            // becomes the audio codec.
            getMediaInfo().dash.video.forEach {
                audios.add(
                    DashAudioDto(
                        codecs = it.codecs.split(",")[1],
                        mimeType = "audio/mp4",
                        segmentBase = it.segmentBase,
                        source = it.source
                    )
                )
            }
            getMediaInfo().dash.audio = audios
        }
    }
}
