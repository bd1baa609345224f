/*
 * Removes FLAG_SECURE from the given window when the Compose disposable effect is disposed, so
 * screenshots are allowed again.
 */
package online.prireren.page

import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

class ClearSecureFlagEffect(private val window: Window) : DisposableEffectResult {
    override fun dispose() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }
}
