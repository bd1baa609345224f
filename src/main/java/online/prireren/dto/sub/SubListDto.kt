/*
 * Serializable wrapper holding a list of subtitle entries under data.
 */
package online.prireren.dto.sub

import kotlinx.serialization.Serializable

@Serializable
data class SubListDto(
    val data: List<SubItemDto>
)
