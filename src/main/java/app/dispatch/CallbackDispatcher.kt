/*
 * Routes many unrelated callback interfaces through one class. The constructor stores an untyped
 * target and argument plus an integer kind, and each interface method switches on kind to cast
 * them to the types that case needs. The d cases connect a completer to asynchronous work and
 * return a label string. The f and a cases compare controller state, store it, or forward payloads
 * tagged with a sequence number. A dispatcher works only through the methods whose branches match
 * the kind it was built with; any other pairing casts target or argument to the wrong type.
 */
package app.dispatch

import android.animation.Animator
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.os.RemoteException
import android.os.SystemClock
import android.util.Size
import android.view.Surface
import androidx.fragment.app.FragmentManager
import androidx.media3.session.c3_2
import androidx.media3.session.d3_2
import androidx.media3.session.e3_2
import androidx.media3.session.i3_2
import androidx.media3.session.m3_2
import androidx.media3.session.o3_2
import androidx.media3.session.u1_2
import androidx.media3.session.y1_2
import callbacks.ChainedCall
import callbacks.SettableResult
import camera.InitFunction
import cancel.CancelSource
import completer.CallbackFuture
import futures.ChainedFuture
import futures.FutureCallbacks
import listeners.PlaybackListener
import media.EventData
import surface.CompleterCallback
import tracks.TrackChooser
import util.BundleConverter
import util.BundleLists
import util.Checks
import util.ListenerEvents
import util.MediaUtils
import util.ValueConsumer
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

/**
 * One callback object for many call sites; [kind] selects what each callback does
 * with [target] and [argument].
 */
class CallbackDispatcher(val target: Any?, val kind: Int, val argument: Any?) :
    CallbackFuture.Resolver, CancelSource.Listener, ListenerEvents.Event, TrackChooser.Candidate.Factory,
    androidx.media3.session.u0_2.c_2, ValueConsumer, androidx.media3.session.e1_2.a_2, y1_2.c_2, c3_2.e_2 {
    /**
     * Fixes kind at 3, the branch of d that reads argument as the camera provider and target as
     * the runtime; note the parameter order is reversed from the primary constructor.
     */
    constructor(argument: androidx.camera.lifecycle.c_2, target: CameraRuntime) : this(target, 3, argument)

    override fun invoke(o: Any?) {
        when (kind) {
            // Kind 6 passes target and argument to the listener's d as event info and event data.
            6 -> (o as PlaybackListener).d(target as PlaybackListener.EventInfo?, argument as EventData?)
            7 -> o as PlaybackListener
            8 -> o as PlaybackListener
            else -> o as PlaybackListener
        }
    }

    /**
     * Forwards i together with target and argument to c.p, both cast to i3_2; a RemoteException
     * from c.p propagates to the caller.
     */
    @Throws(RemoteException::class)
    override fun b(c: u1_2.c_2, i: Int) = c.p(i, target as i3_2?, argument as i3_2?)

    override fun accept(o: Any?) {
        when (kind) {
            13 -> {
                (target as androidx.media3.session.u0_2).O0()
                o as androidx.media3.session.n_2.b_2
            }
            // Kind 19 remaps track overrides before applying the parameters; when W is empty the
            // parameters reach i0 unchanged.
            19 -> {
                val owner = target as c3_2
                var parameters = argument as androidx.media3.common.j0_2
                val player = o as i3_2
                if (!parameters.W.isEmpty()) {
                    val builder = parameters.a().c()
                    val iterator = parameters.W.values.iterator()
                    while (iterator.hasNext()) {
                        val trackOverride = iterator.next() as androidx.media3.common.i0_2
                        val group = trackOverride.e
                        // Map the group back through the owner's inverse mapping when the sizes still agree.
                        val mapped = owner.f.inverse_2().get(group.f) as androidx.media3.common.h0_2?
                        if (mapped != null && trackOverride.e.e == mapped.e) {
                            // Keeps the override's f but swaps in the mapped group; an override
                            // with no mapping, or whose e differs, is copied through unchanged by
                            // the line below.
                            builder.a(androidx.media3.common.i0_2(mapped, trackOverride.f))
                            continue
                        }
                        builder.a(trackOverride)
                    }
                    // Parameters are rebuilt only when W held at least one override.
                    parameters = builder.b()
                }
                player.i0(parameters)
            }
            else -> {
                val owner = target as c3_2
                val player = o as i3_2
                // Acts only when owner.b still yields a session, g() is false and j() is true; a
                // player whose G0() is 0 goes to session.l, any other to
                // MediaUtils.handlePlayAction.
                val session = owner.b.get()
                if (session != null && !session.g() && session.j()) {
                    if (player.G0() == 0) {
                        session.l(player)
                    } else {
                        MediaUtils.handlePlayAction(player)
                    }
                }
            }
        }
    }

    override fun c(
        index: Int,
        contents: androidx.media3.common.h0_2,
        localConfigurationsToFetch: IntArray
    ): com.google.common.collect.b0_2<*> {
        val config = target as TrackChooser.Config?
        val language = argument as String?
        val builder = com.google.common.collect.b0_2.builder<TrackChooser.LabeledCandidate>()
        // Builds one labeled candidate per track, pairing track i with
        // localConfigurationsToFetch[i], so that array needs at least contents.e entries or the
        // loop throws; with contents.e of 3 the list holds candidates for tracks 0, 1 and 2.
        for (i in 0 until contents.e) {
            builder.c(TrackChooser.LabeledCandidate(index, contents, i, config, localConfigurationsToFetch[i], language))
        }
        return builder.f()
    }

    /**
     * Each kind connects the given completer to some asynchronous work and returns a label
     * describing that work.
     */
    override fun d(completer: CallbackFuture.Completer): String = when (kind) {
        0 -> {
            val runtime = target as CameraRuntime
            val context = argument as Context?
            val executor: Executor = runtime.executor
            // Captured before queueing, so the time InitTask receives comes before any wait on the
            // executor.
            val startTime = SystemClock.elapsedRealtime()
            executor.execute(InitTask(runtime, context, executor, completer, startTime))
            "CameraX initInternal"
        }
        // Kind 1 only publishes the completer into the shared reference, where any other holder of
        // that reference can reach it; a null tag yields the label "null-cancellation".
        1 -> {
            @Suppress("UNCHECKED_CAST")
            val reference = target as AtomicReference<Any?>
            val tag = argument as String?
            reference.set(completer)
            "$tag-cancellation"
        }
        // Kind 2 stores the completer on the future; the label prints the size, or null when it is
        // absent, and the future's hash code.
        2 -> {
            val future = target as SettableResult
            val size = argument as Size?
            future.completer = completer
            "SettableFuture size: $size hashCode: ${future.hashCode()}"
        }
        // Kind 3 registers the chained initialization callback while holding provider.a's lock, so
        // the registration cannot interleave with other code that locks the same object.
        3 -> {
            val provider = argument as androidx.camera.lifecycle.c_2
            val runtime = target as CameraRuntime?
            synchronized(provider.a) {
                FutureCallbacks.addCallback(
                    ChainedFuture.from(provider.c).transform(InitFunction(runtime, 1), androidx.compose.foundation.lazy.layout.s_2.B()),
                    androidx.camera.lifecycle.b_2(runtime, completer),
                    androidx.compose.foundation.lazy.layout.s_2.B()
                )
                "ProcessCameraProvider-initializeCameraX"
            }
        }
        else -> {
            // Hands the surface, possibly null, to view.h.a with a CompleterCallback wrapping the
            // completer; the label embeds the request and the surface through their toString.
            val view = target as androidx.camera.view.e_2
            val surface = argument as Surface?
            view.h.a(surface, androidx.compose.foundation.lazy.layout.s_2.B(), CompleterCallback(completer, 1))
            "provideSurface[request=${view.h} surface=$surface]"
        }
    }

    override fun f(controller: androidx.media3.session.u0_2) {
        when (kind) {
            15 -> {
                var newState = target as e3_2
                var newExtras = argument as e3_2.b_2
                // State updates are dropped entirely while the controller is not connected.
                if (controller.isConnected()) {
                    val pendingState = controller.B
                    if (pendingState != null) {
                        val pendingExtras = controller.C
                        if (pendingExtras != null) {
                            // When a held-back state and held-back extras are both present, they
                            // are merged with the incoming pair first, so nothing held earlier is
                            // lost.
                            val pair = d3_2.B(pendingState, pendingExtras, newState, newExtras, controller.t)
                            newState = pair.first as e3_2
                            newExtras = pair.second as e3_2.b_2
                        }
                    }
                    // Cleared before the check below, so a held pair survives this call only when
                    // it is stored again.
                    controller.B = null
                    controller.C = null
                    if (!controller.k.isEmpty()) {
                        // Updates are still pending; keep this state until they are done.
                        controller.B = newState
                        controller.C = newExtras
                    } else {
                        val oldState = controller.o
                        // Merges against the current controller.o, using e3_2.b_2.i as the old
                        // extras, before publishing.
                        val merged = d3_2.B(oldState, e3_2.b_2.i, newState, newExtras, controller.t).first as e3_2
                        controller.o = merged
                        // Each optional value is null when the part it covers did not change; for
                        // example, equal v and w give a null first reason, and equal l() results
                        // give a null second reason.
                        val firstReason: Int? =
                            if (oldState.v.equals(newState.v) && oldState.w.equals(newState.w)) null else merged.x
                        val secondReason: Int? = if (!MediaUtils.areEqual(oldState.l(), merged.l())) merged.f else null
                        controller.a1(
                            oldState,
                            merged,
                            if (!oldState.H.equals(merged.H)) merged.I else null,
                            if (oldState.R != merged.R) merged.S else null,
                            firstReason,
                            secondReason
                        )
                    }
                }
            }
            else -> {
                val sessionCommands = target as m3_2?
                val playerCommands = argument as androidx.media3.common.c0_2.a_2?
                if (controller.isConnected()) {
                    // Nothing happens when neither command set differs from what the controller
                    // already holds.
                    val playerCommandsChanged = !MediaUtils.areEqual(controller.r, playerCommands)
                    val sessionCommandsChanged = !MediaUtils.areEqual(controller.q, sessionCommands)
                    if (playerCommandsChanged || sessionCommandsChanged) {
                        var availableCommandsChanged = false
                        if (playerCommandsChanged) {
                            controller.r = playerCommands
                            val previousCommands = controller.t
                            // Available commands are recomputed from the new player commands and
                            // controller.s; if the result equals the previous t, no event is
                            // raised.
                            controller.t = androidx.media3.session.u0_2.I0(playerCommands, controller.s)
                            availableCommandsChanged = !MediaUtils.areEqual(controller.t, previousCommands)
                        }
                        var layoutChanged = false
                        if (sessionCommandsChanged) {
                            controller.q = sessionCommands
                            val previousLayout = controller.p
                            // Uses the t already updated above, which is why the player-command
                            // step must run first.
                            controller.p = androidx.media3.session.u0_2.N0(previousLayout, controller.t, sessionCommands)
                            layoutChanged = !controller.p.equals(previousLayout)
                        }
                        if (availableCommandsChanged) {
                            // Event 13 is queued on controller.i only when t actually changed.
                            controller.i.f(13, androidx.media3.session.l0_2(controller, 9))
                        }
                        if (sessionCommandsChanged) {
                            val mediaController = controller.O0()
                            Checks.checkState(Looper.myLooper() === mediaController.L0())
                            controller.O0()
                        }
                        if (layoutChanged) {
                            val mediaController = controller.O0()
                            Checks.checkState(Looper.myLooper() === mediaController.L0())
                            controller.O0()
                        }
                    }
                }
            }
        }
    }

    override fun g(session: y1_2, controller: u1_2.d_2, seq: Int): Any? = when (kind) {
        18 -> u1_2.a_2.f()
        21 -> {
            val impl = session as androidx.media3.session.m1_2
            Checks.checkNotNull(controller.d)
            synchronized(impl.a) {
                throw NullPointerException()
            }
        }
        else -> {
            // Wraps another handler: when session.g() is true it returns j_2.h(o3_2(-100)) without
            // calling next; otherwise it calls next.g with the same arguments and chains a kind-4
            // ChainedCall onto the resulting future.
            val next = target as c3_2.e_2
            val callback = argument as c3_2.c_2?
            if (session.g()) {
                com.google.common.util.concurrent.j_2.h(o3_2(-100))
            } else {
                @Suppress("UNCHECKED_CAST")
                MediaUtils.transformAsync(
                    next.g(session, controller, seq) as com.google.common.util.concurrent.n_2<Any?>,
                    ChainedCall(session, 4, controller, callback)
                )
            }
        }
    }

    @Throws(RemoteException::class)
    override fun a(controller: androidx.media3.session.j_2, seq: Int) {
        // Each kind sends one payload tagged with owner.c and seq: kind 11 converts argument to a
        // Bundle first, kind 12 passes a surface that may be null, and the default converts the
        // list through BundleLists with a kind-2 BundleConverter.
        when (kind) {
            11 -> {
                val owner = target as androidx.media3.session.u0_2
                val bundle: Bundle = (argument as androidx.media3.common.b0_2).toBundle()
                controller.A(owner.c, seq, bundle)
            }
            12 -> {
                val owner = target as androidx.media3.session.u0_2
                controller.G(owner.c, seq, argument as Surface?)
            }
            else -> {
                val owner = target as androidx.media3.session.u0_2
                val items = argument as List<*>?
                controller.h(owner.c, seq, androidx.media3.common.f_2(BundleLists.toBundleList(items, BundleConverter(2))))
            }
        }
    }

    override fun onCancel() {
        val animator = target as Animator
        val operation = argument as androidx.fragment.app.h0_2.b_2
        // On cancel, end() jumps the animator to its final values rather than leaving it partway
        // through.
        animator.end()
        if (FragmentManager.G(2)) {
            operation.toString()
        }
    }
}
