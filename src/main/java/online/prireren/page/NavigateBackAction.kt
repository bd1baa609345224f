package online.prireren.page

import androidx.navigation.d0_2

/**
 * Keeps the navigation reference given at construction; each call invokes l on it.
 */
class NavigateBackAction(private val navigation: d0_2) : () -> Unit {
    override fun invoke() {
        navigation.l()
    }
}
