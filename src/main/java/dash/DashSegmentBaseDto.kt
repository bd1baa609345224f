/*
 * Holds segment-base index range and initialization strings; the JSON key index_range maps to
 * indexRange, and absent keys decode as empty.
 */
package dash

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DashSegmentBaseDto(
    @SerialName("index_range")
    val indexRange: String = "",
    val initialization: String = "",
)
