/*
 * Maps each b0_2 to c_2 applied to its a(), the same body as ItemIdKey.
 */
package online.prireren.page

import androidx.compose.foundation.lazy.grid.b0_2
import androidx.compose.foundation.lazy.grid.c_2

object ItemIdKeyAlt : (b0_2) -> Any? {
    override fun invoke(item: b0_2): Any? {
        return c_2(item.a())
    }
}
