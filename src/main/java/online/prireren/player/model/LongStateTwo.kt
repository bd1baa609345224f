/*
 * Each call creates a new primitive Compose long state with initial value 0L.
 */
package online.prireren.player.model

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf

object LongStateTwo : () -> MutableLongState {
    override fun invoke(): MutableLongState = mutableLongStateOf(0L)
}
