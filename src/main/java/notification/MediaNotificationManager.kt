package notification

import a3.k0_2
import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager.IMPORTANCE_LOW
import android.content.Context
import android.content.Context.ACTIVITY_SERVICE
import android.os.Bundle
import android.os.Looper
import androidx.media3.exoplayer.m_2
import androidx.media3.session.b_2
import androidx.media3.session.k2_2
import androidx.media3.session.l3_2
import androidx.media3.session.u1_2
import androidx.media3.ui.R
import com.google.common.collect.b0_2
import dispatch.v_2
import online.prireren.player.model.PlayMode
import playback.MediaSessionCallback
import unnamed.PlayerNotificationListener
import w1.y_2
import w4.o_2

/**
 * Builds the media notification with a loop button for the current play mode and runs the session
 * service in the foreground.
 */
class MediaNotificationManager(
  val context: Context,
  val player: m_2,
  val customLayout: MediaSessionCallback
) {
  val notificationManager = y_2(context)
  /**
   * playMode and both session fields must be set before updateNotification, which reads them
   * unchecked.
   */
  lateinit var playMode: PlayMode
  lateinit var mediaSessionService: k2_2
  lateinit var mediaSession: u1_2

  fun updateNotification(channelCreated: Boolean) {
    // The channel must exist before the notification is posted to it; callers pass true once it
    // has been created.
    if (!channelCreated) {
      val channel = NotificationChannel("bangumi_media_card", "Media Card", IMPORTANCE_LOW)
      y_2.b_2.a(notificationManager.b, channel)
    }

    val session = mediaSession
    // Drawable resource ids of the loop button icon for each play mode
    val drawableRes = when (playMode) {
      PlayMode.MODE_LIST -> 2131230958
      PlayMode.MODE_LOOP -> 2131230959
      PlayMode.MODE_PAUSE -> 2131230960
      PlayMode.MODE_AUTO -> 2131230957
    }

    l3_2.v
    val loopButton = b_2(
        l3_2(Bundle.EMPTY, MediaCommand.LOOP.action), -1, drawableRes,
        MediaCommand.PREV.action, Bundle.EMPTY, false
    )

    customLayout.customButtons.add(loopButton)

    val then = b0_2.of(loopButton)
    // Apply the custom layout to the session and notify its controllers
    val sessionImpl = session.a
    val layoutCopy = b0_2.copyOf(then)
    sessionImpl.w = layoutCopy
    sessionImpl.p.c = layoutCopy
    sessionImpl.d(v_2(then, 22))

    val playerNotificationManager =
        o_2(
            context, "bangumi_media_card", 100,
            MediaNotificationProvider(
                context, sessionImpl.q),
            PlayerNotificationListener(
                player
            ),
            R.drawable.exo_notification_small_icon,
            R.drawable.exo_notification_play,
            R.drawable.exo_notification_pause,
            R.drawable.exo_notification_stop,
            R.drawable.exo_notification_rewind,
            R.drawable.exo_notification_fastforward,
            R.drawable.exo_notification_previous,
            R.drawable.exo_notification_next
        )

    // Attach the player; the manager must be used from the main thread
    a3.y_2.g(Looper.myLooper() == Looper.getMainLooper())
    a3.y_2.c(player.L0() == Looper.getMainLooper())
    val previousPlayer = playerNotificationManager.q
    val handler = playerNotificationManager.f
    // Only on a player change: move the listener from the old player to the new one and queue one
    // update.
    if (previousPlayer !== player) {
      val playerListener = playerNotificationManager.i
      previousPlayer?.e0(playerListener)
      playerNotificationManager.q = player
      player.m0(playerListener)
      // The hasMessages(0) check merges repeated requests into a single pending update message.
      if (!handler.hasMessages(0)) {
        handler.sendEmptyMessage(0)
      }
    }

    // Each change below schedules a notification update once the notification is started
    if (playerNotificationManager.E != -1) {
      playerNotificationManager.E = -1
      if (playerNotificationManager.r && !handler.hasMessages(0)) {
        handler.sendEmptyMessage(0)
      }
    }
    if (playerNotificationManager.C != 2131230953) {
      playerNotificationManager.C = 2131230953
      if (playerNotificationManager.r && !handler.hasMessages(0)) {
        handler.sendEmptyMessage(0)
      }
    }
    val sessionToken = sessionImpl.g.g.sessionToken
    if (!k0_2.a(playerNotificationManager.t, sessionToken)) {
      playerNotificationManager.t = sessionToken
      if (playerNotificationManager.r && !handler.hasMessages(0)) {
        handler.sendEmptyMessage(0)
      }
    }
    if (!playerNotificationManager.v) {
      playerNotificationManager.v = true
      if (playerNotificationManager.r && !handler.hasMessages(0)) {
        handler.sendEmptyMessage(0)
      }
    }
    if (!playerNotificationManager.w) {
      playerNotificationManager.w = true
      if (playerNotificationManager.r && !handler.hasMessages(0)) {
        handler.sendEmptyMessage(0)
      }
    }

    // Id 100 matches the notification id given to the manager above, tying the service to that
    // notification.
    mediaSessionService.startForeground(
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
    val am = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
    if (am.runningAppProcesses?.any { it.importance == IMPORTANCE_FOREGROUND && it.processName == context.packageName } == true) {
      // The app is in the foreground; nothing to do
    } else if (this::mediaSession.isInitialized && this::mediaSessionService.isInitialized) {
      updateNotification(true)
    }
  }
}
