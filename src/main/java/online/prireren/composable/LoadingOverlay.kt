/*
 * Full-size tinted layer with a centered spinner. ScoreEditorContent draws it on top of the editor
 * while overlayShownState is true.
 */
package online.prireren.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import online.prireren.R

// Overlay that swallows clicks and shows a progress indicator
@Composable
internal fun LoadingOverlay() {
    // The Row centers its single child on both axes. The click modifier comes first with
    // EmptyClickAction as its handler, so a tap anywhere on the overlay runs nothing. Then come
    // fillMaxSize and the black_alpha20 background.
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .clickableComposed(onClick = EmptyClickAction)
            .fillMaxSize()
            .background(colorResource(R.color.black_alpha20))
    ) {
        // No progress value is passed, so the indicator is indeterminate.
        CircularProgressIndicator()
    }
}
