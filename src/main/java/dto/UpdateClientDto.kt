/*
 * Serializable update info: a version string and a download page read from the app_down_page key.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("online.prireren.dto.resp.UpdateClientDto")
data class UpdateClientDto(
  val version: String = "",
  @SerialName("app_down_page")
  val appDownPage: String = "",
)
