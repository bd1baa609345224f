/*
 * Wraps content in a MaterialTheme built from the app-wide color scheme, shape set and typography
 * objects, so composables below read them from MaterialTheme.
 */
package online.prireren.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = AppColors.colorScheme,
        shapes = AppShapes.shapes,
        typography = AppTypography.typography,
        content = content
    )
}
