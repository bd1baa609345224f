// Stand-in for the zoombox library (nl.birdly.zoombox), which no registry serves: only the
// members the app calls (FullImage), doing the work with Compose's own gesture detectors.
package nl.birdly.zoombox.gesture.tap

import androidx.compose.animation.core.animate
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.util.lerp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import nl.birdly.zoombox.MutableZoomState
import nl.birdly.zoombox.zoomedAt

/** Taps on the zoomable content: onTap for a single tap, onDoubleTap for a double tap. */
class TapHandler(
    private val onDoubleTap: ZoomOnDoubleTapHandler? = ZoomOnDoubleTapHandler(),
    private val onTap: ((Offset) -> Unit)? = null,
) {
    internal suspend fun detect(
        pointerInputScope: PointerInputScope,
        scope: CoroutineScope,
        range: () -> ClosedFloatingPointRange<Float>,
        state: MutableZoomState,
    ) {
        pointerInputScope.detectTapGestures(
            onDoubleTap = onDoubleTap?.let { handler ->
                { offset -> handler.zoom(pointerInputScope, scope, offset, range(), state) }
            },
            onTap = onTap,
        )
    }
}

/** A double tap zooms in fully at the tapped point, or, when fully zoomed in, back out. */
class ZoomOnDoubleTapHandler {
    internal fun zoom(
        pointerInputScope: PointerInputScope,
        scope: CoroutineScope,
        at: Offset,
        range: ClosedFloatingPointRange<Float>,
        state: MutableZoomState,
    ) {
        val from = state.value
        val scale = if (from.scale >= range.endInclusive - 0.1f) range.start else range.endInclusive
        val size = pointerInputScope.size
        val to = from.zoomedAt(scale, at, Offset.Zero, size.width, size.height, range)
        scope.launch {
            animate(0f, 1f) { fraction, _ ->
                state.value = from.copy(
                    scale = lerp(from.scale, to.scale, fraction),
                    offset = androidx.compose.ui.geometry.lerp(from.offset, to.offset, fraction),
                )
            }
        }
    }
}
