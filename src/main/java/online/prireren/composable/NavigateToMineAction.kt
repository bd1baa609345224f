/*
 * Each invocation navigates the held controller to the MineRoute instance, wherever it is called
 * from.
 */
package online.prireren.composable

import androidx.navigation.NavHostController
import online.prireren.Route

internal class NavigateToMineAction(
    private val navigation: NavHostController,
) : () -> Unit {
    override fun invoke() {
        Route.MineRoute.instance.navigate(navigation)
    }
}
