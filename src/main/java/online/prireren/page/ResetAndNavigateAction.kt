package online.prireren.page

import androidx.navigation.d0_2
import online.prireren.Routes

class ResetAndNavigateAction(private val navigation: d0_2) : () -> Unit {
    override fun invoke() {
        // The dialog is hidden before navigating, so it is already closed when the about route
        // opens.
        showUpdateDialog.value = false
        Routes.AboutRoute.instance.navigate(navigation)
    }
}
