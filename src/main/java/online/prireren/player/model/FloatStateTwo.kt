/*
 * Each call creates a new primitive Compose float state starting at 0f, stored without boxing.
 */
package online.prireren.player.model

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf

object FloatStateTwo : () -> MutableFloatState {
    override fun invoke(): MutableFloatState = mutableFloatStateOf(0f)
}
