/*
 * Like TrueFlagOne, every invocation yields a separate Boolean MutableState set to true initially.
 */
package online.prireren.player.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object TrueFlagTwo : () -> MutableState<Boolean> {

    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(true)
    }

}
