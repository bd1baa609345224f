/*
 * A callback that, when invoked, uses the given controller to navigate to the watch route for the
 * item's vid.
 */
package online.prireren.page

import androidx.navigation.NavController
import home.HomeItemDto
import online.prireren.Route

class NavigateToItemAction(
    private val navigation: NavController,
    private val item: HomeItemDto
) : () -> Unit {
    override fun invoke() {
        Route.WatchRoute.instance.navigate(navigation, item.vid)
    }
}
