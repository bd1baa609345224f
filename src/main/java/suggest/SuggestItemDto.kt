/*
 * Describes one suggestion entry for kotlinx.serialization decoding. Every field has a default, so
 * input that omits any key still decodes.
 */
package suggest

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import online.prireren.dto.resp.TitleDto

/**
 * The serializer identifies this type by this serial name, not by its Kotlin package.
 */
@Serializable
@SerialName("online.prireren.dto.resp.suggest.SuggestItemDto")
data class SuggestItemDto(
    val cover: String = "",
    val popular: Int = 0,
    val tags: List<Int> = emptyList(),
    val title: TitleDto = TitleDto(),
    val edition: List<Int> = emptyList(),
    val vid: String = ""
)
