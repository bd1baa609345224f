/*
 * Holds the update-client button's content as a reusable RowScope composable lambda, an 18sp text
 * from a string resource, for a button's content slot.
 */
package online.prireren.page

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import online.prireren.R

object ButtonLambdas {
    val buttonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.update_client_button),
            fontSize = 18.sp
        )
    }
}
