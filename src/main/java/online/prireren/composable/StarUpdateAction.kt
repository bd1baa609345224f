package online.prireren.composable

import androidx.compose.runtime.MutableIntState

/**
 * Click handler for one star: index 0 sets 2 and index 4 sets 10.
 */
internal class StarUpdateAction(
    private val index: Int,
    private val starsState: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // The star at [index] stands for a score of (index + 1) * 2
        starsState.intValue = (index + 1) * 2
    }
}
