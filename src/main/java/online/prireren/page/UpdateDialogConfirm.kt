/*
 * Confirm action: clears the shared showUpdateDialog flag first, then navigates to AboutRoute.
 */
package online.prireren.page

import androidx.navigation.NavController
import online.prireren.Route

class UpdateDialogConfirm(private val navigation: NavController) : () -> Unit {
    override fun invoke() {
        showUpdateDialog = false
        Route.AboutRoute.instance.navigate(navigation)
    }
}
