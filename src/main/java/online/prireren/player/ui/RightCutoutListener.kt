package online.prireren.player.ui

import android.os.Build
import android.view.View
import android.view.WindowInsets

class RightCutoutListener : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(
        view: View,
        windowInsets: WindowInsets
    ): WindowInsets {
        // Below API 28, or without a cutout, the padding keeps its previous value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            windowInsets.getDisplayCutout()?.also { cutout ->
                edgePadding.value = cutout.getSafeInsetRight()
            }
        }
        // The insets are passed on unchanged.
        return windowInsets
    }
}
