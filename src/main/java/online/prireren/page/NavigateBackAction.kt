package online.prireren.page

import androidx.navigation.NavController

/**
 * Keeps the navigation reference given at construction; each call pops its back stack.
 */
class NavigateBackAction(private val navigation: NavController) : () -> Unit {
    override fun invoke() {
        navigation.popBackStack()
    }
}
