/*
 * Writes each Boolean it is given into the wrapped MutableState, so one instance can serve as a
 * change callback.
 */
package online.prireren.composable

import androidx.compose.runtime.MutableState

internal class BooleanStateSetter(private val privateState: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        privateState.value = value
    }
}
