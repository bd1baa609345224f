/*
 * Each invocation returns a new Boolean MutableState whose initial value is true.
 */
package online.prireren.player.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object TrueFlagOne : () -> MutableState<Boolean> {

    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(value = true)
    }

}
