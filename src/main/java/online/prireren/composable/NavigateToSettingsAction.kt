package online.prireren.composable

import androidx.navigation.d0_2
import online.prireren.Route

internal class NavigateToSettingsAction(
    private val navigation: d0_2,
) : () -> Unit {
    override fun invoke() {
        // Always goes to the mine route.
        Route.MineRoute.navigate(navigation)
    }
}
