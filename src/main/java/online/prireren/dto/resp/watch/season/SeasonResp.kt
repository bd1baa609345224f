/*
 * Models a season response decoded with kotlinx.serialization. Absent JSON keys fall back to zero
 * or empty values, while the five Bgm-typed fields default to null, so callers can tell missing
 * Bgm data from empty data.
 */
package online.prireren.dto.resp.watch.season

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import online.prireren.dto.resp.watch.season.bgm.BgmCharacterDto
import online.prireren.dto.resp.watch.season.bgm.BgmCollectionDto
import online.prireren.dto.resp.watch.season.bgm.BgmPrefixDto
import online.prireren.dto.resp.watch.season.bgm.BgmProductInfo
import online.prireren.dto.resp.watch.season.bgm.BgmRatingDto

/**
 * SerialName maps snake_case JSON keys such as on_air, this_ep and product_info onto the camelCase
 * properties, so renaming a property leaves the JSON key unchanged.
 */
@Serializable
data class SeasonResp(
    @SerialName("on_air")
    val onAir: Long = 0,
    val popular: Int = 0,
    val seekbar: String = "",
    val seasons: List<SeasonDto> = listOf(),
    val series: SeriesDto = SeriesDto(),
    val snapshot: String = "",
    val subs: List<String> = listOf(),
    val edition: List<Int> = listOf(),
    @SerialName("this_ep")
    val thisEp: EpisodeDto = EpisodeDto(),
    @SerialName("bgm_prefix")
    val bgmPrefix: BgmPrefixDto? = null,
    val character: List<BgmCharacterDto>? = null,
    val collection: BgmCollectionDto? = null,
    @SerialName("product_info")
    val productInfo: List<BgmProductInfo>? = null,
    val rating: BgmRatingDto? = null
)
