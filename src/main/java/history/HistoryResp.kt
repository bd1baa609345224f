package history

import kotlinx.serialization.Serializable
import online.prireren.dto.resp.TitleDto

/**
 * Answer of /serve/history: year -> its four seasons, each a list of shows.
 */
typealias HistoryResp = Map<String, List<List<HistoryItemDto>>>

@Serializable
data class HistoryItemDto(
    val cover: String = "",
    val title: TitleDto = TitleDto(),
    val vid: String = "",
    val edition: List<Int> = listOf(),
    val volume: String = "",
)
