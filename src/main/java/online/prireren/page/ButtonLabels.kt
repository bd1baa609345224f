/*
 * Holds four shared composable lambdas, each rendering one Text from a string resource at a fixed
 * size. Callers pass them as slot content instead of building the label inline.
 */
package online.prireren.page

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import online.prireren.R

internal object ButtonLabels {
    /**
     * The RowScope receiver lets it fill Row-scoped slots directly. It shows the confirm string at
     * 15sp.
     */
    val buttonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.dialog_confirm),
            fontSize = 15.sp,
        )
    }

    /**
     * It has no receiver, so it fits plain composable slots. It shows the dialog title string at
     * 18sp, medium weight.
     */
    val emphasizedButtonText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.dialog_title),
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
        )
    }

    val secondaryButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.dialog_dismiss),
            fontSize = 15.sp,
        )
    }

    val tertiaryButtonText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.dialog_message),
            fontSize = 17.sp,
        )
    }
}
