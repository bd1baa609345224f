package online.prireren.player.model

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf

/**
 * Each call creates a new float state starting at 0.
 */
object FloatValueStateInit : () -> MutableFloatState {
    override fun invoke(): MutableFloatState = mutableFloatStateOf(0F)
}
