/*
 * Each invocation returns a new Compose MutableState whose starting value is PlayMode.MODE_AUTO.
 */
package online.prireren.player.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object AutoScaleModeDefault : () -> MutableState<PlayMode> {

    override fun invoke(): MutableState<PlayMode> {
        return mutableStateOf(value = PlayMode.MODE_AUTO)
    }

}
