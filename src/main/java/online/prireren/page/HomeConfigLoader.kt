package online.prireren.page

import online.prireren.api.model.ApiViewModel
import online.prireren.dto.resp.config.ConfigResp
import online.prireren.store.model.StoreViewModel

suspend fun HomeConfigLoader(storeViewModel: StoreViewModel, apiViewModel: ApiViewModel) {
    // Skips the fetch entirely once the config is ready.
    if (storeViewModel.config.ready) return
    apiViewModel.apiInterface.fetchConfig().also {
        // Non-200 or null data leaves the config unchanged.
        if (it.code == 200) it.data?.run {
            storeViewModel.config = ConfigResp.withReady(this)
        }
    }
}
