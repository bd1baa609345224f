// Stand-in for the zoombox library (nl.birdly.zoombox), which no registry serves: only the
// members the app calls (FullImage), doing the work with Compose's own gesture detectors.
package nl.birdly.zoombox.gesture.transform

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChanged
import nl.birdly.zoombox.MutableZoomState
import nl.birdly.zoombox.zoomedAt

/**
 * Pinch to zoom and drag to pan while zoomed. With one finger at the smallest scale the events
 * are left unconsumed, so a parent pager or list still scrolls.
 */
class TransformGestureHandler {
    internal suspend fun detect(
        pointerInputScope: PointerInputScope,
        range: () -> ClosedFloatingPointRange<Float>,
        state: MutableZoomState,
    ) {
        pointerInputScope.awaitEachGesture {
            awaitFirstDown(requireUnconsumed = false)
            do {
                val event = awaitPointerEvent()
                val zoomRange = range()
                val fingers = event.changes.count { it.pressed }
                val current = state.value
                if (fingers > 1 || current.scale > zoomRange.start) {
                    val zoomChange = event.calculateZoom()
                    val pan = event.calculatePan()
                    if (zoomChange != 1f || pan != Offset.Zero) {
                        state.value = current.zoomedAt(
                            current.scale * zoomChange,
                            event.calculateCentroid(useCurrent = true),
                            pan,
                            size.width,
                            size.height,
                            zoomRange,
                        )
                        event.changes.forEach { if (it.positionChanged()) it.consume() }
                    }
                }
            } while (event.changes.any { it.pressed })
        }
    }
}
