/*
 * Each call creates a new primitive Compose int state starting at 0.
 */
package online.prireren.player.model

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

object IntStateZero : () -> MutableIntState {
    override fun invoke(): MutableIntState = mutableIntStateOf(0)
}
