/*
 * Each invocation navigates the held controller to the SearchRoute instance, wherever it is called
 * from.
 */
package online.prireren.composable

import androidx.navigation.NavHostController
import online.prireren.Route

internal class NavigateToSearchAction(
    private val navigation: NavHostController,
) : () -> Unit {
    override fun invoke() {
        Route.SearchRoute.instance.navigate(navigation)
    }
}
