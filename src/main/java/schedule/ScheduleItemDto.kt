/*
 * Serializable schedule item whose fields all have defaults, so fields missing from the input get
 * empty or false values.
 */
package schedule

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import online.prireren.dto.resp.TitleDto
import serializer.LenientStringSerializer

/**
 * volume is read through LenientStringSerializer.
 */
@Serializable
@SerialName("online.prireren.dto.resp.schedule.ScheduleItemDto")
data class ScheduleItemDto(
    val cover: String = "",
    val subscribe: Boolean = false,
    val title: TitleDto = TitleDto(),
    val edition: List<Int> = listOf(),
    val vid: String = "",
    @Serializable(with = LenientStringSerializer::class)
    val volume: String = "",
)
