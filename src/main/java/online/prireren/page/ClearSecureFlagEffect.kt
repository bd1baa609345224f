package online.prireren.page

import android.view.Window
import androidx.compose.runtime.DisposableEffectResult

/**
 * Disposal clears the flag once the owning effect leaves composition.
 */
class ClearSecureFlagEffect(private val window: Window) : DisposableEffectResult {
    override fun dispose() {
        // 8192 is WindowManager.LayoutParams.FLAG_SECURE
        window.clearFlags(8192)
    }
}
