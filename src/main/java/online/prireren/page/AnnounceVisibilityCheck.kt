/*
 * Marks a loaded announcement as checked and opens the dialog only when the stored config holds a
 * different announcement id.
 */
package online.prireren.page

import online.prireren.sqlite.model.DBViewModel
import online.prireren.store.model.StoreViewModel

internal class AnnounceVisibilityCheck(
    private val storeViewModel: StoreViewModel,
    private val dbViewModel: DBViewModel,
) {
    suspend operator fun invoke() {
        storeViewModel.config.announce?.apply {
            announceChecked = true
            // With no stored config, the dialog stays closed.
            dbViewModel.config.getConfig()?.let { config ->
                if (id != config.announce) showAnnounceDialog = true
            }
        }
    }
}
