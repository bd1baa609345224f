/*
 * Holds one serializable banner entry; every field has a default, so keys missing from the input
 * still decode.
 */
package banner

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import online.prireren.dto.resp.TitleDto

/**
 * The JSON key "link" fills vid.
 */
@Serializable
@SerialName("online.prireren.dto.resp.home.banner.BannerItemDto")
data class BannerItemDto(val way: Int = 1, val title: TitleDto = TitleDto() ,val cover: String = "", val url: String? = null, @SerialName("link") val vid: String? =null)
