package online.prireren.page

import android.content.Context
import app.util.UiHelpers

class ShowMessageAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        showMessage()
    }

    fun showMessage() {
        // Opens the current page URL in a browser.
        UiHelpers.openBrowser(context, pageUrl)
    }
}
