/*
 * Dismiss action that only sets the shared showUpdateDialog flag to false.
 */
package online.prireren.page

object UpdateDialogDismiss : () -> Unit {
    override fun invoke() {
        showUpdateDialog = false
    }
}
