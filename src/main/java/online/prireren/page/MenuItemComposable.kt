/*
 * Wraps a menu item as a composable lambda that renders MineMenuItem with the captured item and
 * changed flags.
 */
package online.prireren.page

import androidx.compose.runtime.Composer

/**
 * Class for menu item composable.
 */
class MenuItemComposable(
    private val item: Map<String, Any>,
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, i: Int) {
        MineMenuItem(item, composer, y5.a_2.w(changed or 0x1))
    }
}
