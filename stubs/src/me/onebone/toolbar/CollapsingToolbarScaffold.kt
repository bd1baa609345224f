// STAND-IN for me.onebone:toolbar-compose, which no package registry serves. It is not the
// library: it holds only the members MainScreen.kt calls (rememberCollapsingToolbarScaffoldState,
// CollapsingToolbarScaffold, ScrollStrategy.EnterAlwaysCollapsed), and does their work: the toolbar
// sits above the body, scrolls away with the content when the user scrolls up and comes back
// whenever the user scrolls down.
package me.onebone.toolbar

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

/** How the toolbar answers the body's scrolling. */
enum class ScrollStrategy {
    /** Scrolling up hides the toolbar before the body scrolls; scrolling down shows it again first. */
    EnterAlwaysCollapsed,
}

/** Receiver of the toolbar content. */
interface CollapsingToolbarScope

/** Receiver of the body content. */
interface CollapsingToolbarScaffoldScope

private object ToolbarScopeInstance : CollapsingToolbarScope

private object ScaffoldScopeInstance : CollapsingToolbarScaffoldScope

/** How far the toolbar is pushed up (0 = fully shown), kept across recomposition and saved state. */
@Stable
class CollapsingToolbarScaffoldState(offsetY: Float = 0f) {
    /** Distance in pixels the toolbar has moved up, between 0 and the toolbar's height. */
    var offsetY by mutableFloatStateOf(offsetY)
        internal set

    /** Measured height of the toolbar in pixels. */
    var toolbarHeight by mutableIntStateOf(0)
        internal set

    /** Moves the toolbar by [delta] pixels (negative hides it) and returns the part used. */
    internal fun scrollBy(delta: Float): Float {
        val old = offsetY
        offsetY = (offsetY - delta).coerceIn(0f, toolbarHeight.toFloat())
        return old - offsetY
    }

    internal companion object {
        val Saver = Saver<CollapsingToolbarScaffoldState, Float>(
            save = { it.offsetY },
            restore = { CollapsingToolbarScaffoldState(it) },
        )
    }
}

@Composable
fun rememberCollapsingToolbarScaffoldState(): CollapsingToolbarScaffoldState =
    rememberSaveable(saver = CollapsingToolbarScaffoldState.Saver) { CollapsingToolbarScaffoldState() }

@Composable
fun CollapsingToolbarScaffold(
    modifier: Modifier,
    state: CollapsingToolbarScaffoldState,
    scrollStrategy: ScrollStrategy,
    toolbar: @Composable CollapsingToolbarScope.() -> Unit,
    body: @Composable CollapsingToolbarScaffoldScope.() -> Unit,
) {
    val connection = remember(state, scrollStrategy) {
        object : NestedScrollConnection {
            // Up and down alike move the toolbar before the body scrolls, so it comes back on any
            // downward scroll (the toolbar does not collapse in parts: it is shown or pushed up).
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
                Offset(0f, state.scrollBy(available.y))
        }
    }
    Layout(
        content = {
            Box { ToolbarScopeInstance.toolbar() }
            Box { ScaffoldScopeInstance.body() }
        },
        modifier = modifier
            .clipToBounds()
            .nestedScroll(connection),
    ) { measurables, constraints ->
        val loose = constraints.copy(minWidth = 0, minHeight = 0)
        val toolbarPlaceable = measurables[0].measure(loose.copy(maxHeight = Constraints.Infinity))
        state.toolbarHeight = toolbarPlaceable.height
        val offset = state.offsetY.coerceIn(0f, toolbarPlaceable.height.toFloat()).roundToInt()
        val bodyTop = toolbarPlaceable.height - offset
        val bodyMaxHeight = if (constraints.hasBoundedHeight) {
            (constraints.maxHeight - bodyTop).coerceAtLeast(0)
        } else {
            Constraints.Infinity
        }
        val bodyPlaceable = measurables[1].measure(
            constraints.copy(minHeight = 0, maxHeight = bodyMaxHeight)
        )
        val width = maxOf(toolbarPlaceable.width, bodyPlaceable.width)
            .coerceIn(constraints.minWidth, constraints.maxWidth)
        val height = if (constraints.hasBoundedHeight) constraints.maxHeight
        else (bodyTop + bodyPlaceable.height).coerceAtLeast(constraints.minHeight)
        layout(width, height) {
            bodyPlaceable.placeRelative(0, bodyTop)
            toolbarPlaceable.placeRelative(0, -offset)
        }
    }
}
