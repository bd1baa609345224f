/*
 * Declares two rotary scroll hooks, a pre-pass and a main pass, each returning a Boolean.
 */
package rotary

import androidx.compose.ui.node.j_2

interface RotaryInputHandler : j_2 {
    fun onPreRotaryScrollEvent(event: RotaryScrollEvent): Boolean

    fun onRotaryScrollEvent(event: RotaryScrollEvent): Boolean
}
