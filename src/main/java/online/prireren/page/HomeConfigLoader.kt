package online.prireren.page

import online.prireren.api.model.ApiViewModel
import online.prireren.dto.resp.config.ConfigResp
import online.prireren.store.model.StoreViewModel

suspend fun HomeConfigLoader(svm: StoreViewModel, avm: ApiViewModel) {
    // Skips the fetch entirely once config2 is ready.
    if (svm.config.ready) return
    avm.apiInterface.fetchConfig().also {
        // Non-200 or null data leaves configState unchanged.
        if (it.code == 200) it.data?.run {
            svm.config = ConfigResp.withReady(this)
        }
    }
}
