/*
 * Every invocation creates a separate Boolean MutableState whose initial value is false.
 */
package online.prireren.player.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object FalseFlagThree : () -> MutableState<Boolean> {

    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(value = false)
    }

}
