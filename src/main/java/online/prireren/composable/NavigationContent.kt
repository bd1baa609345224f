/*
 * Calls UserHeader with the held navigation and composer, passing y5.a_2.w of changed with bit 0
 * set, so changed 6 becomes 7.
 */
package online.prireren.composable

import androidx.compose.runtime.i_2
import androidx.navigation.d0_2

internal class NavigationContent(
    private val navigation: d0_2,
    private val changed: Int,
) : (i_2, Int) -> Unit {
    override fun invoke(composer: i_2, flags: Int) {
        UserHeader(navigation, composer, y5.a_2.w(changed or 1))
    }
}
