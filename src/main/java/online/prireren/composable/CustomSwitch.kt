/*
 * Draws a two-state toggle on a Canvas: an outlined rounded track and a filled circular thumb
 * whose horizontal center animates between the two ends. The caller owns the value. A tap inside
 * the bounds only reports the inverted state through onCheckedChange, and the local copy follows
 * when the checked parameter changes.
 */
package online.prireren.composable

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import online.prireren.ui.theme.AppColors

@Composable
fun CustomSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    width: Dp = 30.dp,
    strokeWidth: Dp = 2.dp,
    gapBetweenThumbAndTrackEdge: Dp = 3.dp,
    checkedTrackColor: Color = AppColors.colorScheme.primary,
    uncheckedTrackColor: Color = AppColors.getGrayColor()
) {

    val density = LocalDensity.current

    // Height is two thirds of the width, so the default 30.dp width gives a 20.dp height.
    val height: Dp = width * 0.6666667f

    // The thumb fills half the track height minus the gap to the track edge
    val thumbRadius: Dp = (height) / 2f - gapBetweenThumbAndTrackEdge

    // This is a local copy seeded from checked and resynced by the effect whenever checked
    // changes. Drawing and the tap handler both read it.
    var _checked by remember { mutableStateOf(checked) }
    LaunchedEffect(checked){
        _checked = checked
    }
    // The target is the thumb center in pixels. With the defaults (radius 7.dp, gap 3.dp), checked
    // gives 30 − 7 − 3 = 20.dp and unchecked gives 7 + 3 = 10.dp.
    val animatePosition: State<Float> = animateFloatAsState(targetValue = if (_checked) {
        with(density){(width - thumbRadius - gapBetweenThumbAndTrackEdge).toPx()}
    } else with(density){(thumbRadius + gapBetweenThumbAndTrackEdge).toPx()})


    // The padding sits outside the sized area, so the drawing surface itself is exactly width by
    // height.
    Canvas(
        modifier =
            Modifier
                .padding(gapBetweenThumbAndTrackEdge)
                .width(width)
                .height(height)
                .pointerInput(Unit) {
                    // The Unit key keeps one gesture detector alive. Each tap reads the current
                    // state, and taps outside the width and height in pixels are ignored.
                    detectTapGestures(onTap = {
                        if (it.x in 0f..width.toPx()) {
                            if (it.y in 0f..height.toPx()) {
                                onCheckedChange(!_checked)
                            }
                        }
                    })
                }
    ) {
        // A corner radius equal to the full height exceeds half the height, which makes both ends
        // fully round. Stroke draws only the outline.
        drawRoundRect(
            color = if (_checked) checkedTrackColor else uncheckedTrackColor,
            cornerRadius = CornerRadius(
                height.toPx(),
                height.toPx()
            ),
            style = Stroke(
                strokeWidth.toPx()
            )
        )
        // The thumb shares the track color and stays vertically centered.
        drawCircle(
            color = if (_checked) checkedTrackColor else uncheckedTrackColor,
            radius = (thumbRadius.toPx()), center = Offset(
                x = animatePosition.value,

                y = size.height / 2
            )
        )
    }
}
