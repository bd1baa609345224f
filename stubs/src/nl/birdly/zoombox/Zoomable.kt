// Stand-in for the zoombox library (nl.birdly.zoombox), which no registry serves: only the
// members the app calls (FullImage), doing the work with Compose's own gesture detectors.
package nl.birdly.zoombox

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.zIndex
import nl.birdly.zoombox.gesture.tap.TapHandler
import nl.birdly.zoombox.gesture.transform.TransformGestureHandler

/** A zoom: scale about the content's centre, then offset (px); childRect is unused here. */
data class ZoomState(
    val scale: Float = 1f,
    val offset: Offset = Offset.Zero,
    val childRect: Rect? = null,
)

@Stable
class MutableZoomState(initial: ZoomState) {
    var value: ZoomState by mutableStateOf(initial)
}

/**
 * Pinch and double-tap zoom, and panning while zoomed, of the modified content within zoomRange.
 * Single-finger drags at the smallest scale are left to the parent (e.g. a pager).
 */
fun Modifier.zoomable(
    mutableZoomState: MutableZoomState,
    zoomingZIndex: Float = 1f,
    defaultZIndex: Float = 0f,
    tapHandler: TapHandler = TapHandler(),
    zoomRange: ClosedFloatingPointRange<Float> = 1f..3f,
    transformGestureHandler: TransformGestureHandler = TransformGestureHandler(),
): Modifier = composed {
    val scope = rememberCoroutineScope()
    val tap by rememberUpdatedState(tapHandler)
    val transform by rememberUpdatedState(transformGestureHandler)
    val range by rememberUpdatedState(zoomRange)
    val zoom = mutableZoomState.value
    zIndex(if (zoom.scale > 1f) zoomingZIndex else defaultZIndex)
        .pointerInput(mutableZoomState) {
            tap.detect(this, scope, { range }, mutableZoomState)
        }
        .pointerInput(mutableZoomState) {
            transform.detect(this, { range }, mutableZoomState)
        }
        .graphicsLayer {
            scaleX = zoom.scale
            scaleY = zoom.scale
            translationX = zoom.offset.x
            translationY = zoom.offset.y
        }
}

/**
 * The zoom at newScale (clamped to range) that keeps the content point under focus in place,
 * moved by pan and kept so the content still covers a viewport of the given size.
 */
internal fun ZoomState.zoomedAt(
    newScale: Float,
    focus: Offset,
    pan: Offset,
    width: Int,
    height: Int,
    range: ClosedFloatingPointRange<Float>,
): ZoomState {
    val scaleTo = newScale.coerceIn(range)
    val centre = Offset(width / 2f, height / 2f)
    val moved = (focus - centre) - (focus - centre - offset) * (scaleTo / scale) + pan
    val maxX = ((scaleTo - 1f) * width / 2f).coerceAtLeast(0f)
    val maxY = ((scaleTo - 1f) * height / 2f).coerceAtLeast(0f)
    return copy(scale = scaleTo, offset = Offset(moved.x.coerceIn(-maxX, maxX), moved.y.coerceIn(-maxY, maxY)))
}
