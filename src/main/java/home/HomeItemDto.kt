/*
 * Models one home-list entry for kotlinx.serialization; its defaults let absent keys decode to
 * empty or zero values.
 */
package home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import online.prireren.dto.resp.TitleDto
import serializer.LenientStringSerializer

/**
 * The explicit serial name differs from the Kotlin package, which keeps the descriptor name fixed.
 */
@Serializable
@SerialName("online.prireren.dto.resp.home.list.HomeItemDto")
data class HomeItemDto(
    val cover: String = "",
    val popular: Int = 0,
    val single: Int = 0,
    val title: TitleDto = TitleDto(),
    val edition: List<Int> = emptyList(),
    val vid: String = "",
    @Serializable(with = LenientStringSerializer::class)
    val volume: String = ""
)
