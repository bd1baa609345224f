/*
 * Each call creates a new Compose state whose initial value is the pair 0 to false.
 */
package online.prireren.player.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object IntBoolPairState : () -> MutableState<Pair<Int, Boolean>> {
    override fun invoke(): MutableState<Pair<Int, Boolean>> = mutableStateOf(0 to false)
}
