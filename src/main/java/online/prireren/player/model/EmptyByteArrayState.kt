/*
 * Each call creates a new Compose state holding a fresh zero-length byte array.
 */
package online.prireren.player.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object EmptyByteArrayState : () -> MutableState<ByteArray> {
    override fun invoke(): MutableState<ByteArray> = mutableStateOf(ByteArray(0))
}
