/*
 * Animated panel content that only draws SeasonSection; SeasonPanelLambdas wraps it in a shared
 * instance.
 */
package online.prireren.composable

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

internal val SeasonPanelContent: @Composable AnimatedVisibilityScope.() -> Unit = {
    SeasonSection()
}
