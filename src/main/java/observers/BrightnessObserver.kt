package observers

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import online.prireren.player.model.MediaViewModel

/**
 * Watches the system screen brightness (0 to 255) and hands it to the player as a window
 * brightness fraction.
 */
class BrightnessObserver(val context: Context, val viewModel: MediaViewModel) :
    ContentObserver(Handler(Looper.getMainLooper())) {

    fun update() {
        val level = Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128)
        viewModel.systemBrightness = level / 255f
    }

    override fun onChange(selfChange: Boolean) = update()
}
