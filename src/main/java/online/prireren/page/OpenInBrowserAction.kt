package online.prireren.page

import android.content.Context
import app.util.UiHelpers

class OpenInBrowserAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        openInBrowser()
    }

    fun openInBrowser() {
        // Opens the current page URL in a browser.
        UiHelpers.openBrowser(context, pageUrl)
    }
}
