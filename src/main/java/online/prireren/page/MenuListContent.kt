/*
 * Builds a dropdown menu's content with one DropdownMenuItem per map in menuList, each labelled by
 * the string resource under "text".
 */
package online.prireren.page

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.res.stringResource

/**
 * Class for menu list content.
 */
class MenuListContent(
    private val menuList: List<Map<String, Any>>,
    private val expanded: MutableState<Boolean>
) : (ColumnScope, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: ColumnScope, composer: Composer, i: Int) {
        // Items are emitted unless (i and 0x51) equals 0x10 while the composer is skipping; in
        // that case the whole group is skipped.
        if ((i and 0x51) != 0x10 || !composer.skipping) {
            for (item in menuList) {
                // A click collapses the menu, then runs the item's "func" callback; each map needs
                // an Int under "text" and a () -> Unit under "func", or the casts throw.
                composableLambda(composer, 1483520963, true, @Composable { DropdownMenuItem(
                    text = { androidx.compose.material3.Text(text = stringResource(item["text"] as Int)) },
                    onClick = {
                        expanded.value = false
                        (item["func"] as () -> Unit)()
                    }
                ) }).invoke(composer, 0)
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
