/*
 * Carries DRM settings; both fields are nullable and decode to null when their keys are absent.
 */
package dash

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("online.prireren.dto.resp.player.dash.DashDrmDto")
data class DashDrmDto(
    @SerialName(value = "license_server")
    val licenseServer: String? = null,
    @SerialName(value = "pssh")
    val pssh: String? = null
)
