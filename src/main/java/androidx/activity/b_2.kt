/*
 * Runs one small action on the object f, chosen by the selector e when run() is called. run()
 * casts f to the type its selector expects, so a mismatched pair fails with a ClassCastException.
 * Selectors 1 and 5, and any value not listed, fall to the else branch, which expects a
 * MediaSessionCallback. Selector 24 delegates to the private a(), which updates a stored entry
 * under two locks and then passes it on outside them.
 */
package androidx.activity

import a3.a0_2
import android.support.v4.media.MediaBrowserCompat
import android.view.View
import androidx.camera.core.impl.j0_2
import androidx.camera.core.impl.k_2
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.y_2
import androidx.lifecycle.w_2
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.h1_2
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.media3.session.MediaControllerImplLegacy
import androidx.media3.session.k2_2
import androidx.media3.session.k3_2
import androidx.media3.session.u0_2
import androidx.media3.ui.LegacyPlayerControlView
import d0.g_2
import io.ktor.server.netty.cio.NettyHttpResponsePipeline
import java.util.Arrays
import dispatch.e1_2
import dispatch.s1_2
import dispatch.u1_2
import dispatch.u_2
import online.prireren.player.model.MediaViewModel
import playback.MediaSessionCallback
import playback.PlaybackController
import playback.PlayerAction

/**
 * Runnable that runs one of several small tasks, chosen by [e], on the object [f].
 */
class b_2(
    @JvmField val f: Any,
    @JvmField val e: Int,
) : Runnable {
    override fun run() {
        when (e) {
            0 -> (f as ComponentActivity).invalidateOptionsMenu()
            2 -> (f as k_2).a()
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val sessions = f as LinkedHashSet<u1_2>
                // value unused
                e1_2.a.b
                // Each session hands itself to the object returned by its own g().
                for (session in sessions) {
                    session.g().m(session)
                }
            }
            4 -> {
                val entry = f as j0_2
                s1_2.n_3.remove(entry)
            }
            6 -> {
                val callback = f as u_2.c_2
                // G(false) is called only while the state is PENDING_OPEN; in any other state
                // nothing happens.
                if (callback.`this$0`.w_3 == u_2.e_2.PENDING_OPEN) {
                    callback.`this$0`.G(false)
                }
            }
            7 -> {
                val view = f as androidx.camera.view.d_2
                val pending = view.g
                if (pending != null) {
                    (pending as g_2).a()
                    view.g = null
                }
            }
            8 -> {
                @Suppress("UNCHECKED_CAST")
                val block = f as () -> Any?
                block.invoke()
            }
            9 -> {
                val progressBar = f as ContentLoadingProgressBar
                // value unused
                ContentLoadingProgressBar.i
                progressBar.visibility = View.GONE
            }
            10 -> {
                @Suppress("UNCHECKED_CAST")
                val transitioningViews = f as ArrayList<View>
                y_2.b(4, transitioningViews)
            }
            11 -> {
                val owner = f as w_2
                // value unused
                w_2.G
                // ON_PAUSE is sent only when the f count is zero, and sending it sets i. ON_STOP
                // then needs the e count at zero and i set, so a stop always follows a recorded
                // pause. For example, f=0 and e=0 sends both and sets v. With f=1 and i false,
                // nothing is sent.
                if (owner.f == 0) {
                    owner.i = true
                    owner.x.f(androidx.lifecycle.j_2.a_2.ON_PAUSE)
                }
                if (owner.e == 0 && owner.i) {
                    owner.x.f(androidx.lifecycle.j_2.a_2.ON_STOP)
                    owner.v = true
                }
            }
            12 -> {
                a0_2.c(f)
                // value unused
                h1_2.a
                throw NullPointerException()
            }
            13 -> {
                val source = f as DashMediaSource
                // value unused
                DashMediaSource.Q
                source.w(false)
            }
            14 -> {
                val holder = f as i3.c_2.e_2
                // The i flag makes this run at most once per holder: the listener, if any, gets
                // holder.e, and the holder leaves its owner's n collection.
                if (!holder.i) {
                    val listener = holder.f
                    listener?.e(holder.e)
                    holder.`this$0`.n.remove(holder)
                    holder.i = true
                }
            }
            15 -> {
                val period = f as m3.a0_2
                if (!period.j0) {
                    val callback = period.O
                    callback.a(period)
                }
            }
            16 -> {
                val view = f as SphericalGLSurfaceView
                val surface = view.z
                if (surface != null) {
                    // Listeners are told only when a surface exists. The texture is released
                    // before the surface, and both fields are nulled so that a repeat run releases
                    // nothing.
                    for (listener in view.e) {
                        listener.c()
                    }
                }
                val texture = view.y
                texture?.release()
                surface?.release()
                view.y = null
                view.z = null
            }
            17 -> {
                val controller = f as u0_2
                val connection = controller.m
                // The service is unbound only if a connection is held. The connection is then
                // nulled so it is never unbound twice, while c.b is cleared in every case.
                if (connection != null) {
                    controller.d.unbindService(connection)
                    controller.m = null
                }
                controller.c.b.clear()
            }
            18 -> {
                val controller = f as MediaControllerImplLegacy
                val componentName = controller.c.e.e()
                val callback = controller.a_2()
                val context = controller.a
                val browser = MediaBrowserCompat(context, componentName, callback, null)
                // The browser is stored in h before connect() is called, so the field is set by
                // the time connecting starts.
                controller.h = browser
                browser.connect()
            }
            19 -> {
                synchronized((f as k2_2).e) {
                }
            }
            20 -> (f as k3_2).b()
            21 -> {
                val view = f as LegacyPlayerControlView
                // value unused
                LegacyPlayerControlView.B0
                view.g()
            }
            22 -> {
                val tracker = f as androidx.room.h_2
                // Takes tracker.l before observed. Any code that takes both locks must use the
                // same order to avoid deadlock. Every flag in observed.b is reset to false, d is
                // set, and h is closed if it is present.
                synchronized(tracker.l) {
                    tracker.g = false
                    val observed = tracker.i
                    synchronized(observed) {
                        Arrays.fill(observed.b, false)
                        observed.d = true
                    }
                    tracker.h?.close()
                }
            }
            23 -> {
                f as androidx.room.l_2
                throw NullPointerException()
            }
            24 -> a()
            25 -> NettyHttpResponsePipeline.d(f as NettyHttpResponsePipeline)
            26 -> (f as MediaViewModel).setActive(false)
            27 -> (f as PlaybackController).startPositionUpdates()
            else -> {
                val callback = f as MediaSessionCallback
                // Resets the callback's state to Idle.
                callback.state.value = PlayerAction.Idle
            }
        }
    }

    /**
     * Reads the current entry under the static lock q7.a_2.m and a second lock from h_2.b. If
     * needed, it gives the entry a new id and stores it, then passes the entry to g(). Finally it
     * queues n.p_2 on the executor i.
     */
    private fun a() {
        val installations = f as q7.a_2
        val entry = synchronized(q7.a_2.m) {
            val app = installations.a
            app.a()
            // The lock may be null, hence the safe call. It is released in finally, so a failed
            // read or write still frees it.
            val lock = androidx.appcompat.widget.h_2.b(app.a)
            try {
                var current = installations.c.c()
                val status = current.c
                // Entries without an id yet, or awaiting migration, get a new id and are stored as unregistered.
                if (status == s7.c_2.a_2.NOT_GENERATED || status == s7.c_2.a_2.ATTEMPT_MIGRATION) {
                    // The builder copies current, swaps in the new id and the UNREGISTERED status,
                    // and the built entry is written back through store.b.
                    val id = installations.d(current)
                    val store = installations.c
                    val builder = s7.a_2.a_3(current)
                    builder.a = id
                    builder.b(s7.c_2.a_2.UNREGISTERED)
                    current = builder.a()
                    store.b(current)
                }
                // The block yields either the updated entry or the untouched one.
                current
            } finally {
                lock?.l()
            }
        }
        // g() and the executor task run after both locks are released.
        installations.g(entry)
        installations.i.execute(n.p_2(1, false, installations))
    }
}
