package online.prireren.page

import home.HomeListResp
import online.prireren.api.model.ApiViewModel
import online.prireren.store.model.StoreViewModel

internal object HomePageApiLoader {

    suspend fun load(avm: ApiViewModel, svm: StoreViewModel) {
        refreshing.value = true
        val resp = avm.apiService.fetchHome()
        val body: HomeListResp? = resp.data
        // Needs both code 200 and a body; otherwise earlier lists stay and only the empty hint is
        // shown.
        if (resp.code == 200 && body != null) {
            svm.searchRecommendState = body.recommend
            itemsState.value = body.banner
            listState.value = body.list
        } else {
            showEmptyHint.value = true
        }
        refreshing.value = false
    }
}
