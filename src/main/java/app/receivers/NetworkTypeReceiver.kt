/*
 * Writes the active network's transport as a string into the player's view model. update() reads
 * the current state directly, and onReceive reruns it without reading the broadcast's contents.
 */
package app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import online.prireren.player.model.MediaViewModel

/**
 * Keeps the player's network type current: WIFI, CELLULAR, ETHERNET, NONE or UNKNOWN.
 */
class NetworkTypeReceiver(val context: Context, val viewModel: MediaViewModel) : BroadcastReceiver() {
    fun update() {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = manager?.getNetworkCapabilities(manager.activeNetwork)
        // Checked in order: no ConnectivityManager gives UNKNOWN, and no capabilities for the
        // active network gives NONE. A network with both Wi-Fi and cellular transports reports
        // WIFI.
        viewModel.networkState = when {
            manager == null -> "UNKNOWN"
            capabilities == null -> "NONE"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "CELLULAR"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
            else -> "UNKNOWN"
        }
    }

    override fun onReceive(context: Context, intent: Intent) = update()
}
