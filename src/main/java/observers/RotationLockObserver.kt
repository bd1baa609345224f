/*
 * Mirrors the system auto-rotate setting into the player's isRotationLock flag, on direct update()
 * calls and on each onChange delivered through a main-looper handler.
 */
package observers

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import online.prireren.player.model.MediaViewModel

/**
 * Watches the system's auto-rotate setting: rotation is locked when accelerometer_rotation is 0.
 */
class RotationLockObserver(val context: Context, val viewModel: MediaViewModel) :
    ContentObserver(Handler(Looper.getMainLooper())) {

    fun update() {
        // A missing setting defaults to 1, so rotation counts as unlocked unless the setting reads
        // 0.
        viewModel.isRotationLock =
            Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 1) == 0
    }

    override fun onChange(selfChange: Boolean) = update()
}
