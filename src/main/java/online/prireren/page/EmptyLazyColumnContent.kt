/*
 * A lazy column content that adds no items at all.
 */
package online.prireren.page

import androidx.compose.foundation.lazy.LazyListScope

internal object EmptyLazyColumnContent : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {}
}
