/*
 * Each call creates a new Compose state holding UIState.Initial as its starting value.
 */
package online.prireren.player.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object InitialUiStateHolder : () -> MutableState<UIState> {
    override fun invoke(): MutableState<UIState> = mutableStateOf(UIState.Initial)
}
