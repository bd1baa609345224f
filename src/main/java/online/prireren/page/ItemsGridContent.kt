/*
 * Renders items[index] as an itemCard; the entry must be a HomeItemDto or the cast throws, and
 * caller flags are filled in through composer.changed when absent.
 */
package online.prireren.page

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.navigation.d0_2
import home.HomeItemDto

class ItemsGridContent(
    private val items: List<Any?>,
    private val navigation: d0_2
) : (LazyGridItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(item: LazyGridItemScope, index: Int, composer: Composer, changed: Int) {
        var modifiedChanged = changed
        if ((changed and 0xe) == 0) {
            modifiedChanged = changed or if (composer.changed(item)) 4 else 2
        }
        if ((changed and 0x70) == 0) {
            modifiedChanged = modifiedChanged or if (composer.changed(index)) 32 else 16
        }
        // Example: changed 0x80 with item and index unchanged becomes 0x92 and may skip; a changed
        // item gives 0x94, masked 0x90, so it recomposes.
        if ((modifiedChanged and 0x2db == 0x92) && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val itemDto = items[index] as HomeItemDto
            itemCard(navigation, itemDto, composer, 72)
        }
    }
}
