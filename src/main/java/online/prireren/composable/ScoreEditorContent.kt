/*
 * Animated content for the score editor. It emits an empty full-size LazyColumn, then ScoreEditor,
 * then LoadingOverlay, in that order, but only while overlayShownState is true.
 */
package online.prireren.composable

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal val ScoreEditorContent: @Composable AnimatedVisibilityScope.() -> Unit = {
    LazyColumn(modifier = Modifier.fillMaxSize(), content = EmptyLazyColumnContent)
    ScoreEditor()
    if (overlayShownState.value) {
        LoadingOverlay()
    }
}
