package online.prireren.composable

import androidx.navigation.NavHostController
import online.prireren.Route

internal class NavigateToDetailsAction(private val navigation: NavHostController) : () -> Unit {
    override fun invoke() {
        // Goes to the scan route, whatever the class name suggests.
        Route.ScanRoute.instance.navigate(navigation)
    }
}
