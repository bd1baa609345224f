package online.prireren.composable

import androidx.navigation.d0_2
import online.prireren.Route

internal class NavigateToDetailsAction(private val navigation: d0_2) : () -> Unit {
    override fun invoke() {
        // Goes to the scan route, whatever the class name suggests.
        Route.ScanRoute.navigate(navigation)
    }
}
