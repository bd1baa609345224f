/*
 * Generic serializable response envelope: code, message, header lists and an optional payload, all
 * defaulting when absent.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("online.prireren.dto.resp.Resp")
data class Resp<T>(
    val code: Int = 0,
    val msg: String = "",
    val headers: Map<String, List<String>> = mapOf(),
    val data: T? = null
)
