/*
 * Calls homePager with the stored navigation unless the change flags allow skipping.
 */
package online.prireren.page

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.navigation.d0_2

class GridItemContent(private val navigation: d0_2) : (LazyGridItemScope, Composer, Int) -> Unit {
    override fun invoke(item: LazyGridItemScope, composer: Composer, changed: Int) {
        // Example: changed 0x10 masks to 0x10 and may skip while the composer is skipping; 0x11
        // masks to 0x11 and recomposes.
        if ((changed and 0x51 == 0x10) && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            homePager(navigation, composer, 8)
        }
    }
}
