/*
 * Inverts the wrapped Boolean state on each call, so two calls restore the starting value.
 */
package online.prireren.composable

import androidx.compose.runtime.MutableState

internal class ToggleFlagAction(private val privateState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        privateState.value = !privateState.value
    }
}
