/*
 * Serializable source pairing a URL with an offset; both fields default when the key is absent.
 */
package dash

import kotlinx.serialization.Serializable

@Serializable
data class DashSourceDto(
    val offset: Long = 0,
    val url: String = "",
)
