// Stand-in for me.onebone:toolbar-compose, which no registry serves: only the part the app calls
// (CollapsingToolbarScaffold with its state and ScrollStrategy). A toolbar of one fixed height is
// moved up by the content's scroll and back down again; it does not shrink.
package me.onebone.toolbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Constraints

enum class ScrollStrategy { EnterAlways, EnterAlwaysCollapsed, ExitUntilCollapsed }

@Stable
class CollapsingToolbarState {
    /** The toolbar's height in px, as last measured. */
    var height by mutableIntStateOf(0)
        internal set
}

@Stable
class CollapsingToolbarScaffoldState(val toolbarState: CollapsingToolbarState) {
    /** How far the toolbar is moved up, in px: 0 when fully shown, -height when gone. */
    var offsetY by mutableIntStateOf(0)
        internal set
}

@Composable
fun rememberCollapsingToolbarScaffoldState(): CollapsingToolbarScaffoldState =
    remember { CollapsingToolbarScaffoldState(CollapsingToolbarState()) }

interface CollapsingToolbarScope : BoxScope
interface CollapsingToolbarScaffoldScope : BoxScope

private class ToolbarScopeImpl(scope: BoxScope) : CollapsingToolbarScope, BoxScope by scope
private class ScaffoldScopeImpl(scope: BoxScope) : CollapsingToolbarScaffoldScope, BoxScope by scope

private class OffsetConnection(private val state: CollapsingToolbarScaffoldState) : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        val old = state.offsetY
        val new = (old + available.y.toInt()).coerceIn(-state.toolbarState.height, 0)
        state.offsetY = new
        return Offset(0f, (new - old).toFloat())
    }
}

@Composable
fun CollapsingToolbarScaffold(
    modifier: Modifier,
    state: CollapsingToolbarScaffoldState,
    scrollStrategy: ScrollStrategy,
    enabled: Boolean = true,
    toolbarModifier: Modifier = Modifier,
    toolbar: @Composable CollapsingToolbarScope.() -> Unit,
    body: @Composable CollapsingToolbarScaffoldScope.() -> Unit,
) {
    val connection = remember(state) { OffsetConnection(state) }
    // A disabled scaffold shows its whole toolbar again.
    LaunchedEffect(enabled) { if (!enabled) state.offsetY = 0 }
    Layout(
        content = {
            Box(toolbarModifier) { ToolbarScopeImpl(this).toolbar() }
            Box { ScaffoldScopeImpl(this).body() }
        },
        modifier = if (enabled) modifier.nestedScroll(connection) else modifier,
    ) { measurables, constraints ->
        val loose = constraints.copy(minWidth = 0, minHeight = 0)
        val toolbarPlaceable = measurables[0].measure(loose.copy(maxHeight = Constraints.Infinity))
        state.toolbarState.height = toolbarPlaceable.height
        val shown = (toolbarPlaceable.height + state.offsetY).coerceAtLeast(0)
        // As in the library, the body keeps the scaffold's full height and starts below the part
        // of the toolbar still shown; callers pad the scaffold's bottom by that part.
        val bodyPlaceable = measurables[1].measure(loose)
        val width = maxOf(toolbarPlaceable.width, bodyPlaceable.width).coerceIn(constraints.minWidth, constraints.maxWidth)
        val height = constraints.maxHeight.takeIf { it != Constraints.Infinity } ?: (shown + bodyPlaceable.height)
        layout(width, height) {
            toolbarPlaceable.place(0, state.offsetY)
            bodyPlaceable.place(0, shown)
        }
    }
}
