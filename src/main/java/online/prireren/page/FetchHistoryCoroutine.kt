package online.prireren.page

import history.HistoryData
import online.prireren.api.model.ApiViewModel

class FetchHistoryCoroutine(private val apiViewModel: ApiViewModel) {
    suspend operator fun invoke() {
        isRefreshing.value = true
        apiViewModel.apiService.fetchHistory().also {
            val entries = it.data as HistoryData?
            if (it.code == 200 && entries != null) {
                historyEntries.value = entries.entries
            }
            else {
                showEmptyState.value = true
            }
        }
        isRefreshing.value = false
    }
}
