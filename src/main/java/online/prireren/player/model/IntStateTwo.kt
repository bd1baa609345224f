package online.prireren.player.model

import androidx.compose.runtime.MutableIntState
import app.util.UiHelpers

/**
 * Each call returns a separate int state starting at zero.
 */
object IntStateTwo : () -> MutableIntState {
    override fun invoke(): MutableIntState = UiHelpers.createMutableIntState(0)
}
