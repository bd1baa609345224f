/*
 * Bridges an ExoPlayer to three StateFlows that carry short pulses: player state, position and
 * load state. Callbacks registered in init, and calls to handlePlayerEvent, set a flow value and
 * post a reset one millisecond later on the main looper. Between pulses the flows rest at
 * IdleState, ProgressEvent.Idle and IdleLoadState. While playing, startPositionUpdates republishes
 * the position every second on the handler field, and removing that handler's callbacks on pause
 * or release stops the loop.
 */
package playback

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.session.MediaSession

import java.io.IOException

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import notification.MediaNotificationManager

public class PlaybackController(
    context: Context,
    public val player: ExoPlayer,
    public val session: MediaSession,
    notificationManager: MediaNotificationManager
) : Player.Listener {
    /**
     * Carries only the position loop. The one-millisecond resets are posted on new Handler
     * objects, so removeCallbacksAndMessages on this handler does not cancel them.
     */
    val handler = Handler(Looper.getMainLooper())

    val playerStateFlow: MutableStateFlow<PlaybackState> =
        MutableStateFlow(PlaybackState.IdleState)
    public val playerState: StateFlow<PlaybackState> = playerStateFlow.asStateFlow()

    /**
     * Starts at Position(0) rather than Idle, so collectors first see a zero position.
     */
    public val positionFlow: MutableStateFlow<ProgressEvent> =
        MutableStateFlow(ProgressEvent.Position(0L))
    public val position: StateFlow<ProgressEvent> = positionFlow.asStateFlow()

    val loadStateFlow: MutableStateFlow<LoadState> = MutableStateFlow(LoadState.IdleLoadState)
    public val loadState: StateFlow<LoadState> = loadStateFlow.asStateFlow()

    /**
     * Kind 0 in the posted runnable resets the position to ProgressEvent.Idle.
     */
    fun updatePosition(newPosition: ProgressEvent.Position) {
        positionFlow.value = newPosition
        Handler(Looper.getMainLooper()).postDelayed(DelayedResetRunnable(this, 0), 1)
    }

    init {
        with(player) {
            addListener(this@PlaybackController)
            addAnalyticsListener(object : AnalyticsListener {
                override fun onLoadCompleted(
                    eventTime: AnalyticsListener.EventTime,
                    loadEventInfo: LoadEventInfo,
                    mediaLoadData: MediaLoadData
                ) {
                    // Each finished load reports how far the player has buffered, read at the
                    // moment of the callback.
                    setPlayerState(PlaybackState.BufferedState(player.bufferedPosition))
                }

                override fun onLoadError(
                    eventTime: AnalyticsListener.EventTime,
                    loadEventInfo: LoadEventInfo,
                    mediaLoadData: MediaLoadData,
                    error: IOException,
                    wasCanceled: Boolean
                ) {}

                override fun onTimelineChanged(eventTime: AnalyticsListener.EventTime, reason: Int) {
                    // An unknown duration is reported as a negative value, so only a known,
                    // positive length is published.
                    if (player.duration > 0) {
                        setPlayerState(PlaybackState.DurationState(player.duration))
                    }
                }

                override fun onLoadStarted(
                    eventTime: AnalyticsListener.EventTime,
                    loadEventInfo: LoadEventInfo,
                    mediaLoadData: MediaLoadData
                ) {}

                override fun onLoadCanceled(
                    eventTime: AnalyticsListener.EventTime,
                    loadEventInfo: LoadEventInfo,
                    mediaLoadData: MediaLoadData
                ) {
                }
            })
        }
    }
    val notificationManager: MediaNotificationManager = notificationManager

    @SuppressLint("SwitchIntDef")
    override fun onPlaybackStateChanged(playbackState: Int) {
        // Only buffering, ready and ended are mapped; any other state leaves the flows unchanged.
        when (playbackState) {
            Player.STATE_READY -> setPlayerState(PlaybackState.ReadyState)
            Player.STATE_ENDED -> setPlayerState(PlaybackState.EndedState)
            // Buffering pulses two flows: player state goes to BufferingState, and load state goes
            // to LoadingState, which DelayedResetRunnable kind 1 later resets.
            Player.STATE_BUFFERING -> {
                setPlayerState(PlaybackState.BufferingState)
                loadStateFlow.value = LoadState.LoadingState
                Handler(Looper.getMainLooper()).postDelayed(DelayedResetRunnable(this, 1), 1)
            }
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        setPlayerState(PlaybackState.PlayingState(isPlaying))
    }

    override fun onPlayerError(error: PlaybackException) {
    }

    public fun handlePlayerEvent(playerEvent: SeekEvent) {
        when (playerEvent) {
            SeekEvent.Prepare -> {}
            SeekEvent.Ignore -> {}
            SeekEvent.Stop -> player.stop()
            // Callbacks are cleared before the player is released, so the position loop makes no
            // further reads of the player; the session is released last.
            SeekEvent.Release -> {
                setPlayerState(PlaybackState.PlayingState(false))
                handler.removeCallbacksAndMessages(null)

                player.release()
                try {
                    session.release()
                } catch (e: Exception) {
                    // a failure while releasing the session is ignored
                }
            }
            SeekEvent.SeekBack -> {
                player.seekBack()
                // Each seek branch publishes currentPosition, read right after the seek call
                // rather than on the next loop tick.
                updatePosition(ProgressEvent.Position(player.currentPosition))
            }
            SeekEvent.SeekForward -> {
                player.seekForward()
                updatePosition(ProgressEvent.Position(player.currentPosition))
            }
            is SeekEvent.SeekToFraction -> {
                // The fraction scales the current duration; with a 200000 ms duration, a fraction
                // of 0.25 seeks to 50000 ms.
                player.seekTo((player.duration * playerEvent.fraction).toLong())
                updatePosition(ProgressEvent.Position(player.currentPosition))
            }
            is SeekEvent.HistoryEvent -> {
                player.seekTo(playerEvent.position)
                updatePosition(ProgressEvent.Position(player.currentPosition))
            }
            is SeekEvent.SetPlaying -> {
                // A null value passes player.isPlaying through unchanged; a given value is inverted
                // before setPlaying.
                when (val playing = playerEvent.playing) {
                    // Traced through setPlaying: null while playing gives setPlaying(true), which
                    // pauses. SetPlaying(true) gives setPlaying(false), which plays, and
                    // SetPlaying(false) pauses.
                    null -> setPlaying(player.isPlaying)
                    else -> setPlaying(!playing)
                }
            }
        }
    }

    /**
     * The argument means the player is playing now: true pauses and stops the position loop, while
     * false starts the loop and then plays.
     */
    fun setPlaying(isPlaying: Boolean) {
        with(player) {
            if (isPlaying) {
                setPlayerState(PlaybackState.PlayingState(false))
                handler.removeCallbacksAndMessages(null)
                pause()
            } else {
                startPositionUpdates()
                play()
            }
        }
    }

    /**
     * Reschedules itself every 1000 ms on handler and keeps running until that handler's callbacks
     * are removed in setPlaying(true) or Release.
     */
    fun startPositionUpdates() {
        updatePosition(ProgressEvent.Position(player.currentPosition))
        handler.postDelayed(Runnable { startPositionUpdates() }, 1000)
    }

    /**
     * Each state is a pulse: about one millisecond later the value returns to IdleState, which
     * here means no fresh event, not Player.STATE_IDLE. The reset also keeps equal consecutive
     * states from being dropped by StateFlow's equality check.
     */
    fun setPlayerState(state: PlaybackState) {
        playerStateFlow.value = state
        Handler(Looper.getMainLooper()).postDelayed(Runnable { playerStateFlow.value = PlaybackState.IdleState }, 1)
    }
}
