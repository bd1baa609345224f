package notification

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager.IMPORTANCE_LOW
import android.content.Context
import android.content.Context.ACTIVITY_SERVICE
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.CommandButton
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.media3.session.SessionCommand
import androidx.media3.ui.PlayerNotificationManager
import androidx.media3.ui.R
import com.google.common.collect.ImmutableList
import online.prireren.player.model.PlayMode
import playback.MediaSessionCallback
import unnamed.PlayerNotificationListener

/**
 * Builds the media notification with a loop button for the current play mode and runs the session
 * service in the foreground.
 */
class MediaNotificationManager(
  val context: Context,
  val player: ExoPlayer,
  val sessionCallback: MediaSessionCallback
) {
  val notificationManager = NotificationManagerCompat.from(context)
  /**
   * playMode and both session fields must be set before updateNotification, which reads them
   * unchecked.
   */
  lateinit var playMode: PlayMode
  var mediaSessionService: MediaSessionService? = null
  var mediaSession: MediaSession? = null
  // The notification manager of the last update; the next update takes it off the player.
  private var lastNotificationManager: PlayerNotificationManager? = null

  fun updateNotification(channelCreated: Boolean) {
    // The channel must exist before the notification is posted to it; callers pass true once it
    // has been created.
    if (!channelCreated) {
      val channel = NotificationChannel("bangumi_media_card", "Media Card", IMPORTANCE_LOW)
      notificationManager.createNotificationChannel(channel)
    }

    val session = mediaSession!!
    // Drawable resource ids of the loop button icon for each play mode
    val drawableRes = when (playMode) {
      PlayMode.MODE_LIST -> online.prireren.R.drawable.ic_notification_mode_loop_list
      PlayMode.MODE_LOOP -> online.prireren.R.drawable.ic_notification_mode_loop_single
      PlayMode.MODE_PAUSE -> online.prireren.R.drawable.ic_notification_mode_pause
      PlayMode.MODE_AUTO -> online.prireren.R.drawable.ic_notification_mode_auto
    }

    val loopButton = CommandButton.Builder().setSessionCommand(
        SessionCommand(MediaCommand.LOOP.action, Bundle.EMPTY)).setIconResId(drawableRes)
        .setDisplayName(MediaCommand.PREV.action).setExtras(Bundle.EMPTY).setEnabled(false).build()

    sessionCallback.customCommands.add(loopButton)

    val customLayout = ImmutableList.of(loopButton)
    // Apply the custom layout to the session and notify its controllers
    session.setCustomLayout(customLayout)

    val playerNotificationManager =
        object : PlayerNotificationManager(
            context, "bangumi_media_card", 100,
            MediaNotificationProvider(
                context, session.sessionActivity),
            PlayerNotificationListener(
                player
            ),
            null,
            R.drawable.exo_notification_small_icon,
            R.drawable.exo_notification_play,
            R.drawable.exo_notification_pause,
            R.drawable.exo_notification_stop,
            R.drawable.exo_notification_rewind,
            R.drawable.exo_notification_fastforward,
            R.drawable.exo_notification_previous,
            R.drawable.exo_notification_next,
            null
        ) {}

    lastNotificationManager?.setPlayer(null)
    lastNotificationManager = playerNotificationManager
    // Attach the player; the manager must be used from the main thread
    // Only on a player change: move the listener from the old player to the new one and queue one
    // update.
    playerNotificationManager.setPlayer(player)

    // Each change below schedules a notification update once the notification is started
    playerNotificationManager.setPriority(NotificationCompat.PRIORITY_LOW)
    playerNotificationManager.setSmallIcon(online.prireren.R.drawable.ic_nav_logo)
    val sessionToken = session.platformToken
    playerNotificationManager.setMediaSessionToken(sessionToken)
    playerNotificationManager.setUseNextAction(true)
    playerNotificationManager.setUseRewindAction(true)

    // Id 100 matches the notification id given to the manager above, tying the service to that
    // notification.
    mediaSessionService!!.startForeground(
        100,
        Notification.Builder(context, "bangumi_media_card")
            .setCategory(Notification.CATEGORY_SERVICE)
            .build()
    )
  }

  /**
   * A null mode keeps the previous play mode, but the notification is still refreshed while the
   * app is in the background.
   */
  fun updatePlayMode(mode: PlayMode?) {
    if (mode != null) {
      this@MediaNotificationManager.playMode = mode
    }
    // runningAppProcesses may be null; the == true comparison treats that as not being in the
    // foreground.
    val activityManager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
    if (activityManager.runningAppProcesses?.any { it.importance == IMPORTANCE_FOREGROUND && it.processName == context.packageName } == true) {
      // The app is in the foreground; nothing to do
    } else if (mediaSession != null && mediaSessionService != null) {
      updateNotification(true)
    }
  }
}
