/*
 * Runs one of several unrelated actions chosen by the selector e, taking its arguments from the
 * untyped slots f, i and v. run() casts each slot to the type its branch expects, so a wrong
 * pairing of selector and slots only fails with a ClassCastException when the task runs. The two
 * longest branches read a controller's command set and send one matching custom command, or build
 * a controller for a new controllerInfo and record its future in the map g.
 */
package androidx.camera.camera2.internal.compat

import a3.k0_2
import a3.y_2

import android.hardware.camera2.CameraCaptureSession
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.View

import androidx.media3.session.k2_2
import androidx.media3.session.l3_2
import androidx.media3.session.m3_2
import androidx.media3.session.o3_2
import androidx.media3.session.r1_2
import androidx.media3.session.s1_2
import androidx.media3.session.u1_2
import androidx.media3.session.v3_2

import com.google.common.collect.b0_2

/**
 * The constructor does no checking: f, i and v may hold anything or null until run() casts them.
 */
class j_2(
    @JvmField val f: Any?,
    @JvmField val e: Int,
    @JvmField val i: Any?,
    @JvmField val v: Any?
) : Runnable {
    public override fun run() {
        when (e) {
            0 -> {
                val session = i as CameraCaptureSession
                val surface = v as Surface
                // Null is passed as the first argument; only the session from i and the surface
                // from v are forwarded.
                b_2.a(null, session, surface)
                return
            }
            1 -> {
                val owner = f as androidx.fragment.app.d_2
                val view = i as View
                val animationInfo = v as androidx.fragment.app.d_2.a_2
                // endViewTransition on owner.a is called before animationInfo.a(), so the view's
                // transition on that container has ended before the completion step runs.
                owner.a.endViewTransition(view)
                animationInfo.a()
                return
            }
            2 -> {
                val dispatcher = f as f3.f_2.a_2
                val value = i as androidx.media3.common.o_2
                val extra = v as androidx.media3.exoplayer.g_2
                val target = dispatcher.b
                target.v(value, extra)
                return
            }
            3 -> {
                val manager = f as s1_2
                val controller = i as androidx.media3.session.n_2
                val commandName = v as String
                // The command set is C0() on controller.c when N0() is true, otherwise the
                // fallback m3_2.f; its e collection is scanned below.
                controller.R0()
                val searchResult = if (controller.N0())
                {
                    controller.c.C0()
                } else {
                    m3_2.f
                }
                val customCommandsIterator = searchResult.e.iterator()
                var foundCommand: l3_2? = null
                while (customCommandsIterator.hasNext())
                {
                    val customCommand = customCommandsIterator.next() as l3_2
                    // A match needs e == 0 and f equal to commandName; the first match ends the
                    // loop, so later duplicates are ignored.
                    if(customCommand.e == 0 && customCommand.f == commandName)
                    {
                        foundCommand = customCommand
                        break
                    }
                }
                // With no match, nothing is sent and no future is created.
                if (foundCommand == null) {
                    return
                }
                controller.R0()
                // The command set is read again and must still contain the found command; if it is
                // gone by now, the send is skipped.
                val searchResult2 = if (controller.N0()) controller.c.C0() else m3_2.f
                if (!searchResult2.e.contains(foundCommand)) {
                    return
                }
                val bundle = Bundle.EMPTY
                controller.R0()
                // The condition passed here is e == 0, which the search above already ensured for
                // foundCommand.
                y_2.b("command must be a custom command", foundCommand.e == 0)
                // When N0() is false, no command is sent and a future built from o3_2(-100) is
                // used.
                val future = if (controller.N0())
                {
                    controller.c.D0(foundCommand, bundle)
                } else {
                    com.google.common.util.concurrent.j_2.h(
                        o3_2(-100)
                    )
                }
                // The listener, built from the future and r1_2(commandName), runs on e_2.INSTANCE.
                future.c(
                    com.google.common.util.concurrent.j_2.a_2(future, r1_2(commandName)),
                    com.google.common.util.concurrent.e_2.INSTANCE
                )
                return
            }
            4 -> {
                // f and i are ignored; the Runnable in v runs on the current thread.
                val task = v as Runnable
                task.run()
                return
            }
            5 -> {
                val service = f as k2_2
                val manager = i as s1_2
                val controllerInfo = v as u1_2
                val controllerMap = manager.g
                // A controller is built only the first time a controllerInfo is seen; later runs
                // skip straight to setting the binder.
                if (!controllerMap.containsKey(controllerInfo)) {
                    val pendingMap = manager.h
                    // The value of b0_2.of() is stored in h for this controllerInfo before the
                    // callback is built, and the callback receives that same map.
                    pendingMap.put(controllerInfo, b0_2.of())
                    val context = manager.a
                    val callback = s1_2.c_2(context, controllerInfo, pendingMap)
                    val token = controllerInfo.a.i
                    val bundle = Bundle.EMPTY
                    if (Looper.myLooper() == null) {
                        Looper.getMainLooper()
                    }
                    val mainLooper = Looper.getMainLooper()
                    val future = androidx.media3.session.p_2<androidx.media3.session.n_2>(mainLooper)
                    // a_2(v3_2()) is passed only when token.e.k() is true; otherwise the
                    // controller gets null.
                    val bitmapLoader =
                        if (token.e.k()) androidx.media3.session.a_2(v3_2()) else null
                    val controller = androidx.media3.session.n_2(
                        context,
                        token,
                        bundle,
                        callback,
                        mainLooper,
                        future,
                        bitmapLoader
                    )
                    // A Handler on the main looper and t3.j_2(future, 1, controller) are passed to
                    // k0_2.O.
                    k0_2.O(Handler(mainLooper), t3.j_2(future, 1, controller))
                    // The future goes into g before its listener is attached, so a later run for
                    // the same controllerInfo finds it and builds no second controller.
                    controllerMap.put(controllerInfo, future)
                    future.c(n.q_2(
                            manager,
                            future,
                            callback,
                            controllerInfo,
                            5
                        ), manager.e)
                }

                // This runs on every call, whether or not a controller was just built.
                val binder = service.b_2()
                controllerInfo.a.s = binder
                return
            }
            else -> {
                val query = i as b5.e_2
                query.a()
                throw NullPointerException()
            }
        }
    }
}
