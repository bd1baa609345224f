/*
 * Describes one DASH video stream for kotlinx.serialization, mapping snake_case JSON keys such as
 * frame_rate onto Kotlin properties.
 */
package dash

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode as zero, empty text or an empty list instead
 * of failing.
 */
@Serializable
@SerialName("online.prireren.dto.resp.player.dash.DashVideoDto")
data class DashVideoDto(
    val bandwidth: Long = 0L,
    val codecs: String = "",
    @SerialName("frame_rate")
    val frameRate: String = "",
    val height: Long = 0L,
    @SerialName("mime_type")
    val mimeType: String = "",
    val sar: String = "",
    @SerialName("segment_base")
    val segmentBase: DashSegmentBaseDto = DashSegmentBaseDto(),
    val size: Long = 0L,
    val source: List<DashSourceDto> = emptyList(),
    val timescale: Long = 0L,
    val width: Long = 0L
)
