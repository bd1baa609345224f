/*
 * Closes the announcement dialog without storing its id, unlike the confirm action.
 */
package online.prireren.page

internal object AnnounceDialogDismiss : () -> Unit {
    override fun invoke() {
        showAnnounceDialog = false
    }
}
