/*
 * Wraps a list of suggestion entries with a total count. Both fall back to defaults when they are
 * absent from the decoded input.
 */
package suggest

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("online.prireren.dto.resp.suggest.SuggestResp")
data class SuggestResp(
    /** 总数 */
    val total: Int = 0,
    val list: List<SuggestItemDto> = emptyList(),
)
