/*
 * Click handler that dispatches on item.way: 1 navigates WebViewRoute with url, 2 passes url to
 * UiHelpers.openBrowser, 3 navigates WatchRoute with vid; a null url or vid does nothing.
 */
package online.prireren.page

import android.content.Context
import androidx.navigation.NavController
import banner.BannerItemDto
import online.prireren.Route
import app.util.UiHelpers

class ItemClickAction(
    private val item: BannerItemDto,
    private val navigation: NavController,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val itemWay = item.way
        if (itemWay == 1) {
            val url = item.url
            if (url != null) {
                Route.WebViewRoute.instance.navigate(navigation, url)
            }
        } else if (itemWay != 2) {
            if (itemWay == 3) {
                val watchNodeId = item.vid
                if (watchNodeId != null) {
                    Route.WatchRoute.instance.navigate(navigation, watchNodeId)
                }
            }
        } else {
            val url = item.url
            if (url != null) {
                UiHelpers.openBrowser(context, url)
            }
        }
    }
}
