/*
 * Holds four fixed composable lambdas with an AnimatedVisibilityScope receiver, each rendering one
 * player panel: episode list, speed selector, menu or toggle options. Because they are object
 * properties, every caller receives the same lambda instances.
 */
package online.prireren.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import online.prireren.player.ui.EpisodeList
import online.prireren.player.ui.PlayerMenu
import online.prireren.player.ui.SpeedSelector
import online.prireren.player.ui.ToggleOptions

internal object PlayerComposables {

    val episodeListContent: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        EpisodeList()
    }
    val speedSelectorContent: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        SpeedSelector()
    }
    val playerMenuContent: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        PlayerMenu()
    }
    val toggleOptionsContent: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        ToggleOptions()
    }
}
