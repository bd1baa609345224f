package online.prireren.player.model

import androidx.compose.runtime.MutableIntState
import app.util.UiHelpers

/**
 * Each call creates a new int state starting at index 0.
 */
object SeekIndexStateInit : () -> MutableIntState {
    override fun invoke(): MutableIntState = UiHelpers.createMutableIntState(0)
}
