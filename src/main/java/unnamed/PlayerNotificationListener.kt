/*
 * Implements the Media3 notification listener for a player notification manager, keeping the given
 * ExoPlayer typed as a plain Player and leaving both notification callbacks empty.
 */
package unnamed

import android.app.Notification
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerNotificationManager

@OptIn(
    UnstableApi::class)
class PlayerNotificationListener(
    player: ExoPlayer
): PlayerNotificationManager.NotificationListener
{
    val player: Player = player

    override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
    }

    override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
    }
}
