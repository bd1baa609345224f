/*
 * Each call creates a new Compose state whose initial value is an empty Int list.
 */
package online.prireren.player.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object EmptyIntegerListState : () -> MutableState<List<Int>> {
    override fun invoke(): MutableState<List<Int>> = mutableStateOf(emptyList())
}
