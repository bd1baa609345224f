package unnamed

import android.app.Notification
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import notification.NotificationController

@OptIn(
    UnstableApi::class)
class PlayerNotificationListener(
    player: ExoPlayer
): NotificationController.Listener
{
    // Kept only as the Player interface, so ExoPlayer-specific members are not reachable through
    // this property.
    val player: Player = player

    override fun onNotificationPosted(notification: Notification) {
    }

    override fun onNotificationCancelled() {
    }
}
