/*
 * A suspending entry point for loading the home page; it hands both view models to refreshData.
 */
package online.prireren.page

import online.prireren.api.model.ApiViewModel
import online.prireren.store.model.StoreViewModel

internal class HomePageLoadCoroutine(
    private val apiViewModel: ApiViewModel,
    private val storeViewModel: StoreViewModel,
) {
    suspend operator fun invoke() {
        refreshData(apiViewModel, storeViewModel)
    }
}
