package online.prireren.composable

import androidx.navigation.NavHostController
import online.prireren.Route

internal class NavigateToScanAction(private val navigation: NavHostController) : () -> Unit {
    override fun invoke() {
        // Goes to the scan route, whatever screen is showing.
        Route.ScanRoute.instance.navigate(navigation)
    }
}
