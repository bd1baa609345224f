package online.prireren.page

import home.HomeListResp
import online.prireren.api.model.ApiViewModel
import online.prireren.store.model.StoreViewModel

internal object HomePageApiLoader {

    suspend fun load(avm: ApiViewModel, svm: StoreViewModel) {
        refreshing = true
        val resp = runCatching { avm.apiInterface.fetchHome() }.getOrNull()
        val body: HomeListResp? = resp?.data
        // Needs both code 200 and a body; otherwise earlier lists stay and only the empty hint is
        // shown.
        if (resp?.code == 200 && body != null) {
            svm.searchRecommend = body.recommend
            bannerItems = body.banner
            items = body.list
        } else {
            showEmptyHint = true
        }
        refreshing = false
    }
}
