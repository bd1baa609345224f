package online.prireren.player.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import online.prireren.dto.sub.SubItemDto

/**
 * Each call builds a fresh state holding an empty map.
 */
object SubItemMapStateInit : () -> MutableState<Map<String, List<SubItemDto>>> {
    override fun invoke(): MutableState<Map<String, List<SubItemDto>>> = mutableStateOf(mapOf())
}
