/*
 * Calls WebPageScreen.WebViewMenu with the stored webView, ignoring the incoming flags and passing
 * the stored changed, lowest bit set, through updateChangedFlags.
 */
package online.prireren.page

import android.webkit.WebView
import androidx.compose.runtime.Composer
import app.util.UiHelpers

class WebViewContent(
    private val webView: WebView,
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        WebPageScreen.WebViewMenu(webView, composer, UiHelpers.updateChangedFlags(changed or 1))
    }
}
