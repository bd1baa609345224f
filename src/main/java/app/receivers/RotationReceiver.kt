/*
 * Reads the default display's rotation into the player's view model, on direct update() calls and
 * on each received broadcast.
 */
package app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.view.Display
import android.view.Surface
import online.prireren.player.model.MediaViewModel

/**
 * Keeps the player's display rotation (Surface.ROTATION_*) current on configuration changes.
 */
class RotationReceiver(val context: Context, val viewModel: MediaViewModel) : BroadcastReceiver() {
    fun update() {
        val display = context.getSystemService(DisplayManager::class.java)?.getDisplay(Display.DEFAULT_DISPLAY)
        // Without a DisplayManager or a default display, the state falls back to ROTATION_0.
        viewModel.rotationState = display?.rotation ?: Surface.ROTATION_0
    }

    override fun onReceive(context: Context, intent: Intent) = update()
}
