/*
 * Runs one suggest or search request using the shared text, page size and offset. It returns the
 * resulting list, which is empty on a failed or empty-text response.
 */
package online.prireren.page

import suggest.SuggestItemDto
import kotlinx.serialization.json.JsonPrimitive
import online.prireren.api.model.ApiViewModel

class SearchFetchJob(
    private val isLoadMore: Boolean,
    private val apiViewModel: ApiViewModel,
    private val isSuggest: Boolean,
) {
    suspend fun fetch(): List<SuggestItemDto> {
        var items = listOf<SuggestItemDto>()
        // Load-more calls leave the loading and empty-result flags alone. Only a fresh query
        // raises loading and clears the empty flag.
        if (!isLoadMore) {
            isLoading.value = true
            hasEmptyResult.value = false
        }
        val resp = apiViewModel.apiInterface.fetchSuggest(
            mapOf(
                "suggest" to JsonPrimitive(isSuggest),
                "text" to JsonPrimitive(searchText),
                "limit" to JsonPrimitive(pageSize.value),
                "offset" to JsonPrimitive(pageOffset.value),
            ),
        )
        if (resp.code == 200) {
            resp.data?.let {
                // Results for empty text are discarded. Suggest requests keep the offset and total
                // unchanged, so only full searches page forward.
                if (searchText != "") {
                    if (isSuggest == false) {
                        // pageOffset goes 0, 20, 40 with pageSize 20.
                        pageOffset.value = pageSize.value + pageOffset.value
                        totalCount.value = it.total
                    }
                    items = it.list
                }
            }
        }
        isLoading.value = false
        return items
    }
}
