package online.prireren.player.model

import dash.DashAudioDto
import dash.DashVideoDto
import kotlin.jvm.internal.z_2

/**
 * Plain holder: all seven values are read-only and set at construction.
 */
class ModelArgs(
    val mediaSource: DashVideoDto,
    val transform: z_2,
    val bufferSize: Int,
    val options: DashAudioDto,
    val callback: z_2,
    val autoPlay: Boolean,
    val retryCount: Int
) : c3.t_2.b_2
