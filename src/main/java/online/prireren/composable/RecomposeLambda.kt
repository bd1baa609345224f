/*
 * Calls SeasonSection with the composer and y5.a_2.w of changed with bit 0 set.
 */
package online.prireren.composable

import androidx.compose.runtime.i_2

internal class RecomposeLambda(
    private val changed: Int,
) : (i_2, Int) -> Unit {
    override fun invoke(composer: i_2, flags: Int) {
        SeasonSection(composer, y5.a_2.w(changed or 1))
    }
}
