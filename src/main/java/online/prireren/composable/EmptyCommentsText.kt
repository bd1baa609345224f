/*
 * Lazy-list item content that shows the empty-comments string resource. CommentsLambdas wraps it
 * in one shared composable lambda instance.
 */
package online.prireren.composable

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import online.prireren.R

internal val EmptyCommentsText: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = stringResource(R.string.watch_tab_comments_empty)
    )
}
