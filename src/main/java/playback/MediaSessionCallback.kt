/*
 * Decides which commands a connecting controller may use, and turns skip and loop requests into
 * short-lived PlayerAction pulses on sharedState. onConnect grants the session commands from
 * customCommands plus four player commands. onPlayerCommandRequest and onCustomCommand both call
 * updateState, which sets the flow and posts a reset to PlayerAction.None one millisecond later on
 * the main looper.
 */
package playback

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.SparseBooleanArray

import androidx.media3.common.Player
import androidx.media3.common.util.Assertions
import androidx.media3.session.CommandButton
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionCommands
import androidx.media3.session.SessionResult

import com.google.common.util.concurrent.ListenableFuture

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import notification.MediaCommand

public class MediaSessionCallback : MediaSession.Callback {
    /**
     * Only updateState writes this flow; readers observe sharedState, which is a read-only view of
     * the same flow.
     */
    val stateFlow: MutableStateFlow<PlayerAction> =
        MutableStateFlow(PlayerAction.None)
    public val sharedState: StateFlow<PlayerAction> = stateFlow.asStateFlow()

    /**
     * Read on each connect, so a button added later is not granted to controllers that have
     * already connected.
     */
    val customCommands = mutableListOf<CommandButton>()

    override fun onConnect(session: MediaSession, controller: MediaSession.ControllerInfo): MediaSession.ConnectionResult {
        super.onConnect(session, controller)
        // Only custom commands with a non-null sessionCommand are advertised to the controller.
        val sessionCommands = customCommands.mapNotNull { it.sessionCommand }.toHashSet()

        // player commands offered to connecting controllers
        val playerCommands = SparseBooleanArray()
        Assertions.checkState(true)
        playerCommands.append(Player.COMMAND_SEEK_TO_PREVIOUS, true)
        Assertions.checkState(true)
        playerCommands.append(Player.COMMAND_PLAY_PAUSE, true)
        Assertions.checkState(true)
        playerCommands.append(Player.COMMAND_SEEK_TO_NEXT, true)
        Assertions.checkState(true)
        playerCommands.append(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM, true)
        Assertions.checkState(true)

        // The keys of the sparse array become the allowed player command set; its boolean values
        // are never read.
        return MediaSession.ConnectionResult.accept(
            SessionCommands.Builder().addSessionCommands(sessionCommands).build(),
            Player.Commands.Builder().apply { for (i in 0 until playerCommands.size()) add(playerCommands.keyAt(i)) }.build()
        )
    }

    override fun onCustomCommand(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
        customCommand: SessionCommand,
        args: Bundle
    ): ListenableFuture<SessionResult> {
        with(customCommand) {
            when (customAction) {
                MediaCommand.PREV.action -> {}
                MediaCommand.PLAY.action -> {}
                MediaCommand.NEXT.action -> {}
                // Only the loop action publishes a state, and the result is always whatever the
                // base callback returns, for any action.
                MediaCommand.LOOP.action -> updateState(PlayerAction.Loop)
            }
        }
        return super.onCustomCommand(session, controller, customCommand, args)
    }

    override fun onPlayerCommandRequest(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
        playerCommand: Int
    ): Int {
        // Only next and previous are handled here, and the player skips them; any other command runs.
        when (playerCommand) {
            Player.COMMAND_SEEK_TO_NEXT -> updateState(PlayerAction.Next)
            Player.COMMAND_SEEK_TO_PREVIOUS -> updateState(PlayerAction.Previous)
            else -> return SessionResult.RESULT_SUCCESS
        }
        // Reached only for next and previous, after the action has been published on sharedState.
        return SessionResult.RESULT_INFO_SKIPPED
    }

    /**
     * The value lasts about one millisecond before the reset. StateFlow ignores a value equal to
     * its current one, so resetting to None lets the same action be seen again, for example two
     * Next presses in a row.
     */
    fun updateState(action: PlayerAction) {
        stateFlow.value = action
        Handler(Looper.getMainLooper()).postDelayed(
            Runnable { stateFlow.value = PlayerAction.None }, 1)
    }
}
