/*
 * Describes one audio stream decoded from snake_case keys, with a nested segment base and a list
 * of sources.
 */
package dash

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode to zero, empty or a default
 * DashSegmentBaseDto.
 */
@Serializable
@SerialName("online.prireren.dto.resp.player.dash.DashAudioDto")
data class DashAudioDto(
    @SerialName(value = "simple_rate")
    val simpleRate: Long = 0L,
    @SerialName(value = "bandwidth")
    val bandwidth: Long = 0L,
    @SerialName(value = "codecs")
    val codecs: String = "",
    @SerialName(value = "mime_type")
    val mimeType: String = "",
    @SerialName(value = "segment_base")
    val segmentBase: DashSegmentBaseDto = DashSegmentBaseDto(),
    @SerialName(value = "size")
    val size: Long = 0L,
    @SerialName(value = "source")
    val source: List<DashSourceDto> = emptyList()
)
