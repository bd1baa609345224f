/*
 * Serializable response with one integer status, which defaults to zero when the field is absent.
 */
package bgm.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("online.prireren.dto.resp.bgm.process.BgmProcessResp")
data class BgmProcessResp (
    val status: Int = 0
)
