/*
 * When invoked, opens WebViewRoute with xBgmPrefix.subject followed by the current season's id; a
 * null id adds nothing, so only the prefix is passed.
 */
package online.prireren.composable

import androidx.navigation.NavController
import kotlin.jvm.internal.Lambda
import online.prireren.Route
import online.prireren.player.model.MediaViewModel

class OpenBgmUrlAction(
    private val navigation: NavController,
    private val mediaViewModel: MediaViewModel,
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        Route.WebViewRoute.instance.navigate(
            navigation,
            mediaViewModel.xBgmPrefix.subject + (mediaViewModel.xThisSeason.id ?: "")
        )
    }
}
