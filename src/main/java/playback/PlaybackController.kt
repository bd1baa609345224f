package playback

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.media3.common.a0_2
import androidx.media3.common.c0_2
import androidx.media3.exoplayer.m_2
import androidx.media3.session.u1_2

import e3.b_2

import java.io.IOException

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import m3.o_2
import m3.r_2

import notification.MediaNotificationManager

public class PlaybackController(
    context: Context,
    public val player: m_2,
    public val session: u1_2,
    viewModel: MediaNotificationManager
) : c0_2.c_2 {
    /**
     * Main-looper handler whose callbacks are cleared on release and pause; the 1 ms resets are
     * posted through separate Handler instances and are not cleared.
     */
    val handler = Handler(Looper.getMainLooper())

    val playerStateFlow: MutableStateFlow<PlaybackState> =
        MutableStateFlow(PlaybackState.IdleState)
    public val playerState: StateFlow<PlaybackState> = cb.a_2.g(playerStateFlow)

    public val positionFlow: MutableStateFlow<ProgressEvent> =
        MutableStateFlow(ProgressEvent.Position(0L))
    public val position: StateFlow<ProgressEvent> = cb.a_2.g(positionFlow)

    val loadStateFlow: MutableStateFlow<LoadState> = MutableStateFlow(LoadState.IdleLoadState)
    public val loadState: StateFlow<LoadState> = cb.a_2.g(loadStateFlow)

    fun updatePosition(newPosition: ProgressEvent.Position) {
        positionFlow.value = newPosition
        // Position is set back to Idle 1 ms later, so each update is one-shot and the same
        // position posted twice still emits.
        Handler(Looper.getMainLooper()).postDelayed(DelayedResetRunnable(this, 0), 1)
    }

    init {
        with(player) {
            m0(this@PlaybackController)
            D0(object : b_2 {
                override fun f(
                    eventTime: b_2.a_2,
                    loadEventInfo: o_2,
                    mediaLoadData: r_2
                ) {
                    setPlayerState(PlaybackState.BufferedState(player.U()))
                }

                override fun g(
                    eventTime: b_2.a_2,
                    loadEventInfo: o_2,
                    mediaLoadData: r_2,
                    error: IOException
                ) {}

                override fun h(eventTime: b_2.a_2) {
                    // Only a positive duration is published; zero or negative values are skipped.
                    if (player.duration > 0) {
                        setPlayerState(PlaybackState.DurationState(player.duration))
                    }
                }

                override fun i(
                    eventTime: b_2.a_2,
                    loadEventInfo: o_2,
                    mediaLoadData: r_2
                ) {}

                override fun j(
                    eventTime: b_2.a_2,
                    loadEventInfo: o_2,
                    mediaLoadData: r_2
                ) {
                }
            })
        }
    }
    val listener: MediaNotificationManager = viewModel

    @SuppressLint("SwitchIntDef")
    override fun M(playbackState: Int) {
        // Only states 2, 3 and 4 are mapped; any other value leaves the flows unchanged.
        when (playbackState) {
            3 -> setPlayerState(PlaybackState.ReadyState)
            4 -> setPlayerState(PlaybackState.EndedState)
            2 -> {
                setPlayerState(PlaybackState.BufferingState)
                loadStateFlow.value = LoadState.LoadingState
                // Loading returns to idle 1 ms later, like the other one-shot flows.
                Handler(Looper.getMainLooper()).postDelayed(DelayedResetRunnable(this, 1), 1)
            }
        }
    }

    override fun r0(isPlaying: Boolean) {
        setPlayerState(PlaybackState.PlayingState(isPlaying))
    }

    override fun z(error: a0_2) {
    }

    public fun handlePlayerEvent(playerEvent: SeekEvent) {
        when (playerEvent) {
            SeekEvent.Prepare -> {}
            SeekEvent.Ignore -> {}
            SeekEvent.Stop -> player.stop()
            SeekEvent.Release -> {
                setPlayerState(PlaybackState.PlayingState(false))
                // Cancels the pending 1-second position loop before the player is released.
                handler.removeCallbacksAndMessages(null)

                player.release()
                try {
                    synchronized(u1_2.b) {
                        u1_2.c.remove(session.a.h)
                    }
                    session.a.m()
                } catch (e: Exception) {
                    // a failure while releasing the session is ignored
                }
            }
            SeekEvent.Play -> {
                player.x0()
                updatePosition(ProgressEvent.Position(player.e()))
            }
            SeekEvent.Pause -> {
                player.z0()
                updatePosition(ProgressEvent.Position(player.e()))
            }
            is SeekEvent.SeekToFraction -> {
                // The fraction scales the duration, e.g. 0.25 of 200000 seeks to 50000.
                player.seekTo((player.duration * playerEvent.fraction).toLong())
                updatePosition(ProgressEvent.Position(player.e()))
            }
            is SeekEvent.HistoryEvent -> {
                player.seekTo(playerEvent.position)
                updatePosition(ProgressEvent.Position(player.e()))
            }
            is SeekEvent.SetPlaying -> {
                // A null value passes player.b0() through unchanged; a given value is inverted
                // before setPlaying.
                when (val playing = playerEvent.playing) {
                    null -> setPlaying(player.b0())
                    else -> setPlaying(!playing)
                }
            }
        }
    }

    /**
     * The argument is the current playing state: true pauses and false starts playback.
     */
    fun setPlaying(isPlaying: Boolean) {
        with(player) {
            if (isPlaying) {
                setPlayerState(PlaybackState.PlayingState(false))
                // Stops the position loop before pausing so no update follows the paused state.
                handler.removeCallbacksAndMessages(null)
                pause()
            } else {
                startPositionUpdates()
                play()
            }
        }
    }

    fun startPositionUpdates() {
        updatePosition(ProgressEvent.Position(player.e()))
        // Reschedules itself every 1000 ms on handler until that handler's callbacks are removed.
        handler.postDelayed(Runnable { startPositionUpdates() }, 1000)
    }

    fun setPlayerState(state: PlaybackState) {
        playerStateFlow.value = state
        // State returns to Idle 1 ms later, so identical states posted in a row still emit.
        Handler(Looper.getMainLooper()).postDelayed(Runnable { playerStateFlow.value = PlaybackState.IdleState }, 1)
    }
}
