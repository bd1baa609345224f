/*
 * Suspending wrapper that forwards both view models to refreshData and returns when it completes.
 */
package online.prireren.page

import online.prireren.api.model.ApiViewModel
import online.prireren.store.model.StoreViewModel

suspend fun PullRefreshSuspend(
    apiViewModel: ApiViewModel,
    storeViewModel: StoreViewModel
) {
    refreshData(apiViewModel, storeViewModel)
}
