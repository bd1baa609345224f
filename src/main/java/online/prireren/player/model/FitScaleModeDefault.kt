/*
 * Each invocation returns a new MutableState whose initial resize mode is ResizeMode.MODE_FIT.
 */
package online.prireren.player.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object FitScaleModeDefault : () -> MutableState<ResizeMode> {

    override fun invoke(): MutableState<ResizeMode> {
        return mutableStateOf(value = ResizeMode.MODE_FIT)
    }

}
