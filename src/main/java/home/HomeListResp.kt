/*
 * Models the home list response, made of entries, banner items and a recommended title, each
 * defaulting to empty when absent from the payload.
 */
package home

import banner.BannerItemDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import online.prireren.dto.resp.TitleDto

@Serializable
@SerialName("online.prireren.dto.resp.home.list.HomeListResp")
data class HomeListResp(
    val list: List<HomeItemDto> = emptyList(),
    val banner: List<BannerItemDto> = emptyList(),
    val recommend: TitleDto = TitleDto()
)
