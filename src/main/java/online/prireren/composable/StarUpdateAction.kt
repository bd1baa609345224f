package online.prireren.composable

import androidx.compose.runtime.t1_2

/**
 * Click handler for one star: index 0 sets 2 and index 4 sets 10.
 */
internal class StarUpdateAction(
    private val index: Int,
    private val starsDelegate: t1_2,
) : () -> Unit {
    override fun invoke() {
        // The star at [index] stands for a score of (index + 1) * 2
        starsDelegate.j((index + 1) * 2)
    }
}
