/*
 * Gives a lazy column exactly one item that shows the announcement message, drawn by
 * AnnounceMessageItem inside the item's scope.
 */
package online.prireren.page

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope

import online.prireren.store.model.StoreViewModel

internal class AnnounceLazyColumnContent(
    private val storeViewModel: StoreViewModel,
    private val context: Context,
    private val navigation: androidx.navigation.NavController,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // With a null key and content type, Compose identifies this single item by its position.
        lazyColumn.item(
            key = null,
            contentType = null,
        ) {
            AnnounceMessageItem(storeViewModel, context, navigation).invoke(this)
        }
    }
}
