package online.prireren.page

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Grid cell whose output depends only on the given paddingValues.
 */
@Composable
fun PaddingItemContent(paddingValues: PaddingValues) {
    // The cell adds spacing as tall as the bottom padding, and no content.
    Spacer(modifier = Modifier.height(paddingValues.calculateBottomPadding()))
}
