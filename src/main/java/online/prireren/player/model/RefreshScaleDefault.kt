/*
 * Each invocation returns a new MutableFloatState starting at 1f, using the unboxed float state
 * holder.
 */
package online.prireren.player.model

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf

object RefreshScaleDefault : () -> MutableFloatState {

    override fun invoke(): MutableFloatState {
        return mutableFloatStateOf(value = 1f)
    }

}
