package online.prireren.composable

import androidx.navigation.d0_2
import online.prireren.Route

internal class NavigateBackAction(
    private val navigation: d0_2,
) : () -> Unit {
    override fun invoke() {
        // Always goes to the search route, whatever screen is showing.
        Route.SearchRoute.navigate(navigation)
    }
}
