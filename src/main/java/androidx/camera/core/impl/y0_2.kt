/*
 * Runs one of several unrelated actions chosen by the selector e, with arguments cast from the
 * untyped slots f, i and v when run() executes. There is no branch for 5, so 5, like any value
 * other than 0 to 4 and 6, reaches the else branch and casts f to y1_2.
 */
package androidx.camera.core.impl

import androidx.emoji2.text.EmojiCompatInitializer
import androidx.media3.session.c3_2
import androidx.media3.session.y1_2

import com.google.common.collect.b0_2

import java.util.concurrent.ThreadPoolExecutor

public class y0_2(
    @JvmField val f: Any?,
    @JvmField val e: Int,
    @JvmField val i: Any?,
    @JvmField val v: Any?
) : Runnable {
    public override fun run() {
        when (e) {
            0 -> {
                val observable = f as z0_2
                val previousObserver = i as z0_2.a_2?
                val nextObserver = v as z0_2.a_2
                val liveData = observable.a
                
                // previousObserver may be null; when present, h receives it before e receives
                // nextObserver.
                if(previousObserver != null) {
                    liveData.h(previousObserver)
                }

                liveData.e(nextObserver)
                return
            }
            1 -> {
                val loader = f as EmojiCompatInitializer.b_2
                val loaderCallback = i as androidx.emoji2.text.f_2.i_2
                val threadPoolExecutor = v as ThreadPoolExecutor
                // Any failure, such as the exception below or a failing call, goes to
                // loaderCallback.a, after which the executor is shut down.
                try {
                    val config = androidx.emoji2.text.c_2.a(loader.a)
                    if (config != null) {
                        val metadataLoader = config.a as androidx.emoji2.text.l_2.b_2
                        // f is written while holding the lock d.
                        synchronized(metadataLoader.d) {
                            metadataLoader.f = threadPoolExecutor
                        }
                        config.a.a(androidx.emoji2.text.g_2(loaderCallback, threadPoolExecutor))
                        return
                    }
                    // A null result from c_2.a(loader.a) becomes an exception, so the catch below
                    // reports it like any other failure.
                    throw RuntimeException("EmojiCompat font provider not available on this device.")
                } catch (th: Throwable) {
                    loaderCallback.a(th)
                    threadPoolExecutor.shutdown()
                    return
                }
            }
            2 -> {
                val awaitingContainerChanges = f as MutableList<Any?>
                val operation = i as androidx.fragment.app.h0_2.b_2
                // The state is applied only while the operation is still waiting; removing it
                // first means a repeated run for it does nothing.
                if (awaitingContainerChanges.contains(operation)) {
                    awaitingContainerChanges.remove(operation)
                    val view = operation.c.c0
                    operation.a.applyState(view)
                }
                return
            }
            3 -> {
                val owner = f as androidx.media3.exoplayer.p0_2
                val itemsBuilder = i as b0_2.a_2
                val id = v as m3.t_2.b_2
                // itemsBuilder.f() is evaluated when the task runs, not when it was built.
                owner.c.D(itemsBuilder.f(), id)
                return
            }
            4 -> {
                val pending = f as m3.w_2.a_2
                val receiver = i as m3.w_2
                val data = v as m3.r_2
                receiver.m0(pending.a, pending.b, data)
                return
            }
            6 -> {
                val session = f as androidx.media3.session.k1_2
                val controllerInfo = i as androidx.media3.session.u1_2.d_2
                if (session.I.i(50002, controllerInfo)) {
                    session.K!!
                    throw NullPointerException()
                }
                return
            }
            else -> {
                val controller = f as y1_2
                val callback = i as c3_2.d_2
                val info = v as androidx.media3.session.u1_2.f_2
                // callback.c receives controller.p and info only when controller.g() is false;
                // otherwise nothing happens.
                if (!controller.g()) {
                    callback.c(controller.p, info)
                    return
                }
                return
            }
        }
    }
}
