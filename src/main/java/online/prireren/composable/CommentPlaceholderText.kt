/*
 * Composable placeholder for the score comment field. It shows the comment placeholder string
 * resource at 13sp in the black_alpha30 color resource, and ScoreEditorLambdas wraps it in a
 * shared instance.
 */
package online.prireren.composable

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import online.prireren.R

internal val CommentPlaceholderText: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.watch_details_score_comments_placeholder),
        color = colorResource(R.color.black_alpha30),
        fontSize = 13.sp
    )
}
