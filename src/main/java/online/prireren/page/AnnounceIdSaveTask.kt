/*
 * Writes the current announcement's id into the database config; this call blocks, so it runs
 * inside AnnounceIdSaveScope on IO.
 */
package online.prireren.page

import online.prireren.sqlite.model.DBViewModel
import online.prireren.store.model.StoreViewModel

internal class AnnounceIdSaveTask(
    private val dbViewModel: DBViewModel,
    private val storeViewModel: StoreViewModel,
) {
    operator fun invoke() {
        // A loaded announcement is required; a null one throws here.
        val announce = storeViewModel.config.announce!!
        dbViewModel.config.updateAnnounce(announce.id)
    }
}
