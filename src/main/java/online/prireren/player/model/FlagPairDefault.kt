/*
 * Each invocation returns a new MutableState holding a pair of two false Boolean values.
 */
package online.prireren.player.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object FlagPairDefault : () -> MutableState<Pair<Boolean, Boolean>> {

    override fun invoke(): MutableState<Pair<Boolean, Boolean>> {
        return mutableStateOf(value = false to false)
    }

}
