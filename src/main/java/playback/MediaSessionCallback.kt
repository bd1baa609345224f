package playback

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.SparseBooleanArray

import androidx.media3.common.c0_2
import androidx.media3.common.n_2
import androidx.media3.session.b_2
import androidx.media3.session.l3_2
import androidx.media3.session.m3_2
import androidx.media3.session.u1_2

import a3.y_2

import com.google.common.util.concurrent.l_2

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import notification.MediaCommand

public class MediaSessionCallback : u1_2.a_2 {
    val stateFlow: MutableStateFlow<PlayerAction> =
        MutableStateFlow(PlayerAction.None)
    public val sharedState: StateFlow<PlayerAction> = cb.a_2.g(stateFlow)

    val customCommands = mutableListOf<b_2>()

    override fun g(session: u1_2, controller: u1_2.d_2): u1_2.b_2 {
        super.g(session, controller)
        // Only custom commands with a non-null e are advertised to the controller.
        val button = customCommands.mapNotNull { it.e }.toHashSet()

        // player commands offered to connecting controllers
        val array = SparseBooleanArray()
        y_2.g(true)
        array.append(7, true)
        y_2.g(true)
        array.append(1, true)
        y_2.g(true)
        array.append(9, true)
        y_2.g(true)
        array.append(5, true)
        y_2.g(true)

        return u1_2.b_2(
            m3_2(button),
            c0_2.a_2(n_2(array))
        )
    }

    override fun a(
        session: u1_2,
        controller: u1_2.d_2,
        customCommand: l3_2,
        args: Bundle
    ): l_2<*> {
        with(customCommand) {
            // LOOP is the only custom command that changes state; PREV, PLAY and NEXT are accepted
            // without effect.
            when (f) {
                MediaCommand.PREV.action -> {}
                MediaCommand.PLAY.action -> {}
                MediaCommand.NEXT.action -> {}
                MediaCommand.LOOP.action -> updateState(PlayerAction.Loop)
            }
        }
        // Every custom command, matched or not, still goes to the base handler.
        return super.a(session, controller, customCommand, args)
    }

    override fun e(
        session: u1_2,
        controller: u1_2.d_2,
        playerCommand: Int
    ): Int {
        // Only commands 9 and 7 are handled and return 1; any other returns 0.
        when (playerCommand) {
            9 -> updateState(PlayerAction.Next)
            7 -> updateState(PlayerAction.Previous)
            else -> return 0
        }
        return 1
    }

    fun updateState(action: PlayerAction) {
        stateFlow.value = action
        // The action is cleared 1 ms later, so the same action sent twice still emits.
        Handler(Looper.getMainLooper()).postDelayed(
            Runnable { stateFlow.value = PlayerAction.None }, 1)
    }
}
