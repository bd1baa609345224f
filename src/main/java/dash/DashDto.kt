/*
 * Serializable DASH description holding audio and video track lists, a duration and optional DRM
 * data; each field has a default value.
 */
package dash

import kotlinx.serialization.Serializable

@Serializable
data class DashDto(
    var audio: List<DashAudioDto> = emptyList(),
    val duration: Long =  0,
    val drm: DashDrmDto? = null,
    val video: List<DashVideoDto> = emptyList(),
)
