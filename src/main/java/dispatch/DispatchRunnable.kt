/*
 * Bundles many small callbacks into one Runnable: the constructor stores a target, a selector
 * number and one argument, and run() switches on the selector to cast both to the types that case
 * expects and then act on them. The cases touch camera control, capture sessions, image
 * processing, fonts, fragment operations and media event dispatch. Each kind must be paired with a
 * target and argument of the matching types, or the cast throws ClassCastException. Kinds 9, 14,
 * 19 and 22 have no case of their own and, like any other unlisted value, fall into the else
 * branch, which expects a video event dispatcher and a counters object.
 */
package dispatch

import android.graphics.Typeface
import android.util.Size
import android.view.Surface
import androidx.camera.view.PreviewView
import capture.CaptureTask
import capture.PendingCapture
import concurrent.FutureUtils
import config.ConfigValues
import events.RendererEventListener
import fonts.FontLoader
import futures.FutureAdapter
import media.Checks
import media.MediaConstants
import media.StateTracker
import processing.ImageBundle
import processing.ImageProcessingNode
import processing.SizedImage
import render.OutputRenderer
import sink.ResultConsumer
import video.VideoEventListener
import java.util.Collections
import java.util.Objects

/**
 * Runnable that performs one of several actions, selected by [kind], on [target] and [arg].
 */
class DispatchRunnable(val target: Any?, val kind: Int, val arg: Any?) : Runnable {

    /**
     * Runs on whatever thread executes this Runnable; apart from the synchronized blocks below, no
     * case switches threads itself.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val self = target as CameraControlImpl
                val completer = arg as FutureAdapter.Completer
                // The future from submitConfigUpdate is wrapped in a derived future, and that
                // future's outcome is propagated into the completer passed as the argument.
                val sourceFuture = self.submitConfigUpdate();
                // True is passed as the first flag here, while kind 5 of
                // MultiCallbackAdapter.attachCompleter passes false to the same propagate call.
                FutureUtils.propagate(
                    true, FutureAdapter.getFuture(
                        androidx.media3.session.e2_2(
                            self,
                            sourceFuture,
                            2
                        )
                    ), completer, androidx.compose.foundation.lazy.layout.s_2.B()
                );
            }

            1 -> {
                val self = target as CameraControlImpl
                val useCase = arg as androidx.camera.core.impl.k_2
                // The use case is removed from both the callback collection and the executor
                // collection, so neither keeps an entry the other has dropped.
                val attached = self.captureCallbacks
                attached.callbacks.remove(useCase)
                attached.executors.remove(useCase)
            }

            2 -> {
                val self = target as PlayMode
                val caseName = arg as String
                // Order matters: the registry is marked inactive before updateSessionConfig runs,
                // so the rebuilt configuration already reflects the change.
                self.debugLog("Use case $caseName INACTIVE");
                self.useCaseRegistry.setInactive(caseName);
                self.updateSessionConfig()
            }

            3 -> {
                val job = target as androidx.camera.core.impl.m1_2.c_2
                job.a();
            }

            4 -> {
                val self = target as PlayMode
                val started = arg as List<*>
                val group = self.cameraControl;
                // finishAttach sits in a finally block, so the control group leaves its attach
                // phase even when attachUseCases throws.
                try {
                    self.attachUseCases(started);
                } finally {
                    group.finishAttach();
                }
            }

            5 -> {
                val self = target as CaptureSessionImpl
                val playback = arg as CaptureSessionHandle
                val state = self.repository;
                // The session is removed from both the opening and the closing lists, because it
                // may be in either; holding the repository lock keeps other users of those lists
                // from seeing a half-updated state.
                synchronized(state.lock) {
                    state.openingSessions.remove(self);
                    state.closingSessions.remove(self);
                }
                // The session's own notifyClosed runs before the external state callback, and
                // requireNonNull throws if that callback was never set.
                self.notifyClosed(playback);
                Objects.requireNonNull(self.stateCallback);
                self.stateCallback.onClosed(playback);
            }

            6 -> {
                val job = target as androidx.camera.camera2.internal.compat.p_2.a_2
                // This path always fails.
                throw NullPointerException()
            }

            7 -> {
                val job = target as androidx.camera.camera2.internal.compat.u_2.a_2
                // This path always fails.
                throw NullPointerException()
            }

            8 -> {
                val self = target as ImageProcessingNode
                val frame = arg as androidx.camera.core.j_2
                // Only the closed flag is read under the lock; if the node is closed, the frame is
                // skipped, but the processing flag is still cleared and processNext still runs
                // below.
                val shouldClose = synchronized(self.lock) {
                    self.closed
                };
                if (!shouldClose) {
                    val size = Size(frame.d(), frame.c())
                    // Only the first tag key is used as the format, and its value as the single
                    // index; with no tags, iter.next() throws NoSuchElementException.
                    val formatsMap = self.pendingInfo.tags().keySet()
                    val iter = formatsMap.iterator();
                    val format = iter.next() as String;
                    val nr = self.pendingInfo.tags().valueFor(format) as Int;
                    val image = SizedImage(frame, size, self.pendingInfo)
                    // pendingInfo is cleared once the image has captured it, so each pending info
                    // is attached to at most one frame.
                    self.pendingInfo = null
                    val imageInfo =
                        ImageBundle(Collections.singletonList(nr), format)
                    imageInfo.add(image);
                    // Exceptions from the processor are caught here, so the flag reset and
                    // processNext below still run after a failed process call.
                    try {
                        self.processor.process(imageInfo)
                    } catch (ex: Exception) {
                        ex.message
                    }
                }
                // The flag is cleared under the same lock that guards closed, and only then is
                // processNext called, so the next queued frame can start.
                synchronized(self.lock) {
                    self.processing = false
                };
                self.processNext()
            }

            10 -> {
                val self = target as androidx.camera.core.l_2.d_2
                val request = arg as androidx.camera.core.q_2
                val callback = androidx.camera.core.l_2.q;
                self.a(request)
            }

            11 -> {
                val self = target as androidx.camera.core.m_2.e_2
                val self1 = arg as Exception
                self1.message
                self1.cause
                val executor = (self as ForwardingCallback).delegate as androidx.camera.core.h_2.g_2
                val scheduledExecutorService = androidx.camera.core.h_2.E;
                // This path always fails.
                throw NullPointerException()
            }

            12 -> {
                val self = target as androidx.camera.core.q_2.e_2
                val frame = arg as androidx.camera.core.q_2.d_2
                self.b(frame)
            }

            13 -> {
                val self = target as ResultConsumer
                val surface = arg as Surface
                self.accept(androidx.camera.core.b_2(4, surface))
            }

            15 -> {
                val job = target as PendingCapture
                // This path always fails.
                throw NullPointerException()
            }

            16 -> {
                val self = target as CaptureTask
                val request = arg as androidx.camera.core.h_2.k_2
                val callback = self.getCallback()
                // Both the callback and the request are checked for null, yet only the callback is
                // used: b() is called without the request.
                Objects.requireNonNull(callback)
                Objects.requireNonNull(request)
                callback.b()
            }

            17 -> {
                Checks.verify(target)
                // This path always fails.
                throw NullPointerException()
            }

            18 -> {
                val self = target as PreviewView.a
                val request = arg as androidx.camera.core.q_2
                self.`this$0`.I.a(request)
            }

            20 -> {
                val job = target as FontLoader.Callback
                // The argument must be a Typeface; it is passed straight to the loader callback.
                job.onLoaded(arg as Typeface)
            }

            21 -> {
                val self = target as androidx.fragment.app.h0_2
                val operation = arg as androidx.fragment.app.h0_2.a_2
                // The final state is applied only while the operation is still in the target's
                // collection, so an operation removed before this ran is skipped.
                if (self.b.contains(operation)) {
                    val finalState = operation.a
                    val fragmentView = operation.c.c0;
                    finalState.applyState(fragmentView)
                }
            }

            23 -> {
                val self = target as StateTracker
                val callback = arg as StateTracker.Listener
                // The state is copied under the lock and the listener is called outside it, so
                // listener code never runs while holding the tracker's lock.
                val frames = synchronized(self.lock) {
                    self.state
                };
                callback.onState(frames)
            }

            24 -> {
                val mgr = target as RendererEventListener.Dispatcher
                val self1 = arg as Exception
                val sdkInt = MediaConstants.sdkInt;
                mgr.listener.onError(self1)
            }

            25 -> {
                val self = target as RendererEventListener.Dispatcher
                val self1 = arg as String
                val sdkInt = MediaConstants.sdkInt;
                self.listener.onEvent(self1)
            }

            26 -> {
                val self = target as OutputRenderer.Update
                val self1 = arg as OutputRenderer
                // Unlike most cases, the target here is the update and the argument is the
                // renderer; the update's two values are passed in order.
                self1.applyUpdate(self.first, self.second)
            }

            27 -> {
                Checks.verify(target)
                val value = ConfigValues.value;
                // This path always fails.
                throw NullPointerException()
            }

            28 -> {
                val task = target as VideoEventListener.Dispatcher
                val self1 = arg as Exception
                val sdkInt = MediaConstants.sdkInt;
                task.listener.onError(self1)
            }

            else -> {
                // Reached for kinds 9, 14, 19, 22 and every value not listed above.
                val task = target as VideoEventListener.Dispatcher
                val counters = arg as androidx.media3.exoplayer.f_2
                // Acquire the counters' lock so that their latest values are visible.
                synchronized(counters) {}
                val listener = task.listener
                val sdkInt = MediaConstants.sdkInt;
                // The counters object itself is passed, so the listener reads it after the lock
                // has been released.
                listener.onCountersUpdated(counters)
            }
        }
    }
}
