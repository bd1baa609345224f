/*
 * Fetches history through the API while isRefreshing is true, storing the entries on a 200
 * response with data and otherwise flagging the empty state.
 */
package online.prireren.page

import online.prireren.api.model.ApiViewModel

class FetchHistoryCoroutine(private val apiViewModel: ApiViewModel) {
    suspend operator fun invoke() {
        isRefreshing.value = true
        runCatching { apiViewModel.apiInterface.fetchHistory() }.getOrNull().also {
            val entries = it?.data
            if (it?.code == 200 && entries != null) {
                historyEntries = entries
            }
            else {
                // A thrown request also ends here, because runCatching turns it into null.
                showEmptyState.value = true
            }
        }
        isRefreshing.value = false
    }
}
