package online.prireren.page

import android.content.Context
import app.util.UiHelpers

class ShowMessageAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        showMessage()
    }

    fun showMessage() {
        // Opens the current page URL in a browser; the cast throws if the value is null.
        UiHelpers.openUrlInBrowser(context, WebPageScreen.pageUrl.value as String)
    }
}
