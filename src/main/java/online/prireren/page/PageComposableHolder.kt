/*
 * Stores a reusable composable lambda that draws a horizontal divider in the white color resource,
 * used as progress content.
 */
package online.prireren.page

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import online.prireren.R

object PageComposableHolder {
    val progressContent = @Composable {
        HorizontalDivider(
            color = colorResource(R.color.white),
        )
    }
}
