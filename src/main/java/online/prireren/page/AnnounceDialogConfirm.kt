/*
 * Closes the announcement dialog, then launches a coroutine in the given scope that stores the
 * current announcement's id through AnnounceIdSaveScope.
 */
package online.prireren.page

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import online.prireren.sqlite.model.DBViewModel
import online.prireren.store.model.StoreViewModel

internal class AnnounceDialogConfirm(
    private val scope: CoroutineScope,
    private val dbViewModel: DBViewModel,
    private val storeViewModel: StoreViewModel,
) : () -> Unit {
    override fun invoke() {
        showAnnounceDialog = false
        // The flag is cleared before the save starts, so the dialog closes without waiting for
        // storage.
        scope.launch { AnnounceIdSaveScope(dbViewModel, storeViewModel).invoke() }
    }
}
