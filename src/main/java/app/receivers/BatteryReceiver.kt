/*
 * Turns battery broadcast extras into the player's percent and charging values. Calling update()
 * with no argument reads the current sticky battery intent without registering a receiver.
 * onReceive sends each later broadcast through the same path.
 */
package app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import online.prireren.player.model.MediaViewModel

/**
 * Keeps the player's battery level (percent) and charging flag current.
 */
class BatteryReceiver(val context: Context, val viewModel: MediaViewModel) : BroadcastReceiver() {
    fun update(intent: Intent? = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))) {
        if (intent == null) return
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        // Integer percent, so level 37 of scale 50 gives 74; a missing level or a non-positive
        // scale leaves the old value in place.
        if (level >= 0 && scale > 0) viewModel.batteryState = level * 100 / scale
        val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
        viewModel.isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
    }

    override fun onReceive(context: Context, intent: Intent) = update(intent)
}
