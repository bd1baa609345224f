package online.prireren.player.model

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf

/**
 * Each call creates a new long state starting at 0.
 */
object LongValueStateInit : () -> MutableLongState {
    override fun invoke(): MutableLongState = mutableLongStateOf(0L)
}
