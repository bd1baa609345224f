/*
 * LazyColumn content builder that adds no items; ScoreEditorContent uses it for an empty list.
 */
package online.prireren.composable

import androidx.compose.foundation.lazy.LazyListScope

internal object EmptyLazyColumnContent : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // do nothing
    }
}
