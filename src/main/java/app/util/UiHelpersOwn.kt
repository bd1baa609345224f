package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import online.prireren.R

/**
 * The app's own helpers from UiHelpers.kt (which stays out of the build: it mixes them with
 * obfuscated compose/zxing/gms internals), written against the public API under the names their
 * callers use.
 */
object UiHelpers {

    /**
     * Opens uri in Chrome, else in Firefox; when neither starts, a toast says the browser could
     * not be opened. An empty uri does nothing.
     */
    @JvmStatic
    fun openBrowser(context: Context, uri: String) {
        if (uri == "") {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        for (browser in listOf("com.android.chrome", "org.mozilla.firefox")) {
            try {
                intent.setPackage(browser)
                context.startActivity(intent)
                return
            } catch (e: Exception) {
            }
        }
        Toast.makeText(context, R.string.browser_pull_up_failed, Toast.LENGTH_LONG).show()
    }
}

/**
 * A click with no indication (no ripple); the interaction source is remembered per call site.
 */
fun Modifier.clickableAction(onClick: () -> Unit): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }
    clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
}

/**
 * Clicking the modified element opens uri in the browser (UiHelpers.openBrowser).
 */
fun Modifier.goBrowser(context: Context, uri: String): Modifier =
    clickableAction { UiHelpers.openBrowser(context, uri) }
