/*
 * Runs the announcement-id save on the IO dispatcher, so the database write in AnnounceIdSaveTask
 * happens off the caller's thread while the caller suspends until it finishes.
 */
package online.prireren.page

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import online.prireren.sqlite.model.DBViewModel
import online.prireren.store.model.StoreViewModel

internal class AnnounceIdSaveScope(
    private val dbViewModel: DBViewModel,
    private val storeViewModel: StoreViewModel,
) {
    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        AnnounceIdSaveTask(dbViewModel, storeViewModel).invoke()
    }
}
