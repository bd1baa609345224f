/*
 * Implements many single-method callback interfaces in one class: each instance keeps a target
 * object and a kind number, and each interface method casts target to the type it needs.
 * attachCompleter, b, f, g, invoke and j switch on kind, while the other methods ignore it. An
 * instance must be created with the kind and target type that match the interface it will be
 * called through, or the casts throw ClassCastException. No state is shared between methods beyond
 * the two constructor values.
 */
package dispatch

import android.graphics.ColorSpace
import android.os.Bundle
import android.os.RemoteException
import android.view.Display
import androidx.camera.view.PreviewView
import androidx.compose.runtime.n3_2
import androidx.media3.common.Metadata
import androidx.media3.session.MediaControllerImplLegacy
import androidx.media3.session.c3_2
import androidx.media3.session.o3_2
import androidx.media3.session.p3_2
import cancel.CancelSignal
import capture.CaptureCompletion
import concurrent.FutureUtils
import consumer.ValueConsumer
import function.Mapper
import futures.FutureAdapter
import interop.OptionsController
import media.ItemConsumer
import media.ListenerList
import media.MediaLogUtil
import observe.ValueStream
import processing.IndexedRunnable
import video.FrameTiming

/**
 * A single adapter class implementing several callback interfaces; [kind] selects the behaviour
 * of the methods that have more than one.
 */
class MultiCallbackAdapter(
    val target: Any?,
    val kind: Int
) : androidx.lifecycle.u_2, FutureAdapter.Resolver, ValueStream.Listener, Mapper,
    androidx.compose.ui.graphics.colorspace.h_2, ValueConsumer, CancelSignal.CancelListener,
    androidx.media3.exoplayer.i0_2.e_2, ListenerList.Event, FrameTiming.DisplayHelper.Listener, ItemConsumer,
    androidx.media3.session.u0_2.c_2, ListenerList.FinishedEvent, androidx.media3.session.e1_2.a_2,
    androidx.media3.session.y1_2.c_2, androidx.media3.session.i2_2.g_2, c3_2.e_2 {

    /**
     * The refresh period in nanoseconds is 1e9 divided by the display's rate, and the release
     * offset is 80% of it by integer math: at 60 Hz the period is 16,666,666 ns and the offset
     * 13,333,332 ns. With no display, a warning is logged and both fields get the same large
     * negative value.
     */
    fun applyDisplayRefreshRate(display: Display?) {
        val self = target as FrameTiming
        if (display != null) {
            self.refreshPeriodNs = (1E9 / display.refreshRate).toLong()
            self.releaseOffsetNs = self.refreshPeriodNs * 80L / 100L
        } else {
            MediaLogUtil.logWarning()
            self.refreshPeriodNs = -9223372036854775807L
            self.releaseOffsetNs = -9223372036854775807L
        }
    }

    @Throws(RemoteException::class)
    override fun a(client: androidx.media3.session.j_2, seq: Int) {
        val outer = target as androidx.media3.session.u0_2.e_2
        client.G(outer.`this$0`.c, seq, null)
    }

    override fun accept(obj: Any?) {
        val self = target as androidx.media3.session.n_2
        val list = obj as androidx.media3.session.n_2.b_2
        list.q()
    }

    /**
     * The input carries no value and is ignored; the preview state is set to STREAMING and null is
     * returned.
     */
    override fun apply(obj: Any?): Any? {
        val self = target as androidx.camera.view.a_2
        val unused = obj as Void?
        self.a(PreviewView.g_2.STREAMING);
        return null
    }

    /**
     * Only kind 22 acts, sending the target list with the given sequence number; other kinds leave
     * the callback untouched.
     */
    @Throws(RemoteException::class)
    override fun b(callback: androidx.media3.session.u1_2.c_2, seq: Int) {
        when (kind) {
            22 -> {
                val c = target as List<*>
                androidx.media3.session.y1_2.x
                callback.f(seq, c)
            }

            else -> {
            }
        }
    }

    override fun c(callback: Any?) {
        (target as StateObservable.ValueListener).onNewValue(callback)
    }

    /**
     * Each branch stores or forwards the completer and returns a short tag string naming the
     * operation.
     */
    override fun attachCompleter(f: FutureAdapter.Completer): String {
        when (kind) {
            1 -> {
                val releaser = target as CaptureSession
                // The null check and the store happen under one lock, so two concurrent attaches
                // cannot both see an empty releaseCompleter.
                return synchronized(releaser.lock) {
                    n3_2.q(
                        "Release completer expected to be null", releaser.releaseCompleter === null
                    )
                    releaser.releaseCompleter = f
                    "Release[session=$releaser]"
                }
            }

            3 -> {
                val self = target as OptionsController
                // The completer goes to a task run on the controller's executor, and the tag is
                // returned without waiting for that task.
                val task = androidx.appcompat.app.r_2(self, 5, f)
                self.executor.execute(task);
                return "addCaptureRequestOptions"
            }

            4 -> {
                val completion = target as CaptureCompletion
                completion.completer = f;
                return "CaptureCompleteFuture"
            }

            5 -> {
                val n = target as com.google.common.util.concurrent.n_2
                // False is passed as the first flag here, unlike the true used by DispatchRunnable
                // kind 0; the tag embeds the source future's text.
                FutureUtils.propagate(
                    false, n, f,
                    androidx.compose.foundation.lazy.layout.s_2.B()
                );
                return "nonCancellationPropagating[$n]"
            }

            else -> {
                // Covers every kind other than 1, 3, 4 and 5.
                val textureViewImpl = target as androidx.camera.view.e_2
                textureViewImpl.k.set(f)
                return "textureViewImpl_waitForNextFrame"
            }
        }
    }

    override fun e(listener: androidx.media3.session.u1_2.d_2) {
        val proxy = target as androidx.media3.session.i2_2
        proxy.b.p.w()
    }

    override fun f(browser: androidx.media3.session.u0_2) {
        when (kind as Int) {
            20 -> {
                val controller = target as androidx.media3.session.f_2
                // If the browser's y field is already set, this connection is rejected: an error
                // is logged and the browser released without overwriting anything.
                androidx.media3.session.e1_2.c; if (browser.y != null) {
                    MediaLogUtil.logError()
                    browser.O0().release()
                    return
                }
                // The controller's values are copied first, because t is derived from r and s, and
                // p then uses t, so this order cannot be changed.
                browser.y = controller.i
                browser.q = controller.w
                browser.r = controller.x
                browser.s = controller.y
                browser.t = androidx.media3.session.u0_2.I0(browser.r, browser.s)
                browser.p = androidx.media3.session.u0_2.N0(
                    controller.H,
                    browser.t,
                    browser.q
                )
                browser.o = controller.G
                try {
                    // linkToDeath throws RemoteException if the binder is already dead; the
                    // browser is then released before any client is built.
                    controller.i.asBinder().linkToDeath(browser.g, 0)
                } catch (e_: RemoteException) {
                    browser.O0().release()
                    return
                }
                // The client is built from the controller's values and the browser's package name,
                // stored in the browser, and only then is the final call made.
                val instance: p3_2 = browser.e
                val client = p3_2(
                    instance.e.c(),
                    controller.e,
                    controller.f,
                    instance.e.packageName,
                    controller.i,
                    controller.z
                )
                browser.l = client
                browser.O0().O0()
            }

            else -> {
                val message = target as Bundle
                // The message is posted only while connected; otherwise it is dropped.
                androidx.media3.session.e1_2.c; if (browser.isConnected()) {
                    browser.O0().P0(IndexedRunnable(browser, 13, message))
                }
            }
        }
    }

    override fun g(session: androidx.media3.session.y1_2, playerCommand: androidx.media3.session.u1_2.d_2, sequenceNumber: Int): Any? {
        when (kind as Int) {
            26 -> {
                val command = target as androidx.media3.common.s_2
                c3_2.h
                // The single command is wrapped in a one-element collection, so it takes the same
                // session.h path as kind 25.
                return session.h(com.google.common.collect.b0_2.of(command))
            }

            25 -> {
                val commands = target as com.google.common.collect.b0_2
                c3_2.h
                return session.h(commands)
            }

            else -> {
                val fallback = target as c3_2.b_2
                // When session.g() is true, the fallback is skipped; both paths return the same
                // future value.
                c3_2.h; if (session.g()) {
                    return com.google.common.util.concurrent.l_2.f
                }
                fallback.c(playerCommand, session.p)
                c3_2.V0(playerCommand, sequenceNumber, o3_2(0))
                return com.google.common.util.concurrent.l_2.f
            }
        }
    }

    override fun onFinished(mediaDescription: Any?, mediaDescription1: androidx.media3.common.n_2) {
        val adapter = target as MediaControllerImplLegacy
        val source = mediaDescription as androidx.media3.common.c0_2.c_2
        source.H(androidx.media3.common.c0_2.b_2(mediaDescription1))
    }

    /**
     * Each kind passes its target to a different method of the listener: g0 for 14, p for 13 and S
     * for the rest.
     */
    override fun invoke(obj: Any?) {
        when (kind as Int) {
            14 -> {
                val source = target as androidx.media3.common.k_2
                (obj as androidx.media3.common.c0_2.c_2).g0(source)
            }

            13 -> {
                val source = target as Metadata
                (obj as androidx.media3.common.c0_2.c_2).p(source)
            }

            else -> {
                val source = target as androidx.media3.common.b0_2
                (obj as androidx.media3.common.c0_2.c_2).S(source)
            }
        }
    }

    /**
     * Kind 8 applies the ColorSpace.Rgb OETF, and the cast throws if the color space is not RGB.
     * Other kinds use a piecewise curve: at or above e it returns (b·x + c)^a, below it x·d; with
     * a=2, b=1, c=0, d=0.5, e=0.1, x=0.5 gives 0.25 and x=0.05 gives 0.025.
     */
    override fun j(value: Double): Double {
        when (kind as Int) {
            8 -> {
                val curve = target as ColorSpace
                return (curve as ColorSpace.Rgb).oetf.applyAsDouble(value)
            }

            else -> {
                val transform = target as androidx.compose.ui.graphics.colorspace.o_2
                return if (value >= transform.e) {
                    Math.pow(transform.b * value + transform.c, transform.a)
                } else {
                    value * transform.d
                }
            }
        }
    }

    /**
     * Cancellation is forwarded to the target's a() with no further checks.
     */
    override fun onCancel() {
        val data = target as androidx.fragment.app.h0_2.b_2
        data.a()
    }
}
