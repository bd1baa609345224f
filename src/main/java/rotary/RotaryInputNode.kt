/*
 * Adapts two optional lambdas to the rotary handler hooks; since both properties are mutable,
 * behaviour can change by reassigning them after construction.
 */
package rotary

import androidx.compose.ui.g_2

internal class RotaryInputNode(
    var onPreRotaryScrollEvent: ((RotaryScrollEvent) -> Boolean)?,
    var onRotaryScrollEvent: ((RotaryScrollEvent) -> Boolean)?
) : g_2.c_2(),
    RotaryInputHandler {

    /**
     * With no callback set, this hook returns false instead of failing; the same holds for the
     * main hook below.
     */
    override fun onPreRotaryScrollEvent(event: RotaryScrollEvent): Boolean =
        onPreRotaryScrollEvent?.invoke(event) ?: false

    override fun onRotaryScrollEvent(event: RotaryScrollEvent): Boolean =
        onRotaryScrollEvent?.invoke(event) ?: false
}
