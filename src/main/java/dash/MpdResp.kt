/*
 * Models the top-level DASH response: nested stream data plus op_start, op_end and type, each
 * falling back to a default when missing.
 */
package dash

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("online.prireren.dto.resp.player.dash.MpdResp")
data class MpdResp(
    val dash: DashDto = DashDto(),
    @SerialName("op_end")
    val opEnd: Long = 0L,
    @SerialName("op_start")
    val opStart: Long = 0L,
    val type: String = ""
)
