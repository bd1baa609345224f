/*
 * Fetches the home data and writes it into page-level state. The refreshing flag brackets the
 * call. Only a 200 response with a body fills recommendations, banners and the list; any other
 * outcome sets showEmptyHint.
 */
package online.prireren.page

import home.HomeListResp
import online.prireren.api.model.ApiViewModel
import online.prireren.store.model.StoreViewModel

internal object HomePageApiLoader {

    suspend fun load(apiViewModel: ApiViewModel, storeViewModel: StoreViewModel) {
        refreshing = true
        // runCatching turns any thrown failure into null, which then takes the empty-hint branch.
        val resp = runCatching { apiViewModel.apiInterface.fetchHome() }.getOrNull()
        val body: HomeListResp? = resp?.data
        if (resp?.code == 200 && body != null) {
            storeViewModel.searchRecommend = body.recommend
            bannerItems = body.banner
            homeItems = body.list
        } else {
            showEmptyHint = true
        }
        // Reached on both branches, so refreshing is cleared whether or not the load succeeded.
        refreshing = false
    }
}
