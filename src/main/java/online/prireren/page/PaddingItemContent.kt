/*
 * Grid item that emits s_2.c on a modifier that w1_2.f builds from g_2.a_2.c and
 * paddingValues.a().
 */
package online.prireren.page

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.layout.s_2
import androidx.compose.foundation.layout.k1_2
import androidx.compose.foundation.layout.w1_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.g_2

class PaddingItemContent(private val paddingValues: k1_2) : (LazyGridItemScope, Composer, Int) -> Unit {
    override fun invoke(item: LazyGridItemScope, composer: Composer, changed: Int) {
        // Example: changed 0x10 may skip; any other masked value re-emits the item and reads
        // paddingValues.a() again.
        if ((changed and 0x51 == 0x10) && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            s_2.c(w1_2.f(g_2.a_2.c, paddingValues.a()), composer, 0)
        }
    }
}
