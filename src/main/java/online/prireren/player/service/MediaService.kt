/*
 * Serves one injected media session to every controller that connects. Each start command also
 * hands the service and session to the notification manager and refreshes the notification.
 */
package online.prireren.player.service

import android.content.Intent
import androidx.media3.session.MediaSession
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import notification.MediaNotificationManager
import playback.PlaybackService

@AndroidEntryPoint
class MediaService : PlaybackService() {
    @Inject
    lateinit var mediaSession: MediaSession

    @Inject
    lateinit var notificationManager: MediaNotificationManager

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession =
        mediaSession

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        notificationManager.mediaSessionService = this
        notificationManager.mediaSession = mediaSession
        notificationManager.updateNotification(false)
        super.onStartCommand(intent, flags, startId)
        // START_STICKY asks the system to recreate the service after killing it, and the
        // superclass's return value is discarded.
        return START_STICKY
    }
}
