/*
 * Adapts itemCard to a composer-and-flags function; invoke forwards the stored changed value with
 * its lowest bit set (6 becomes 7) through y5.a_2.w.
 */
package online.prireren.page

import home.HomeItemDto

class NavigationItemLambda(
        private val navigation: androidx.navigation.d0_2,
        private val item: HomeItemDto,
        private val changed: Int
) : Function2<androidx.compose.runtime.i_2, Int, Unit> {
    override fun invoke(composer: androidx.compose.runtime.i_2, changedFlags: Int) {
        itemCard(navigation, item, composer, y5.a_2.w(changed or 1))
    }
}
