/*
 * Animates the list so that the item two before index sits at the top, shifted by 22 dp. An index
 * of 2 or lower leaves the list untouched.
 */
package online.prireren.composable

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

// 异步滚动到播放集数
suspend fun scrollToEpisode(
    index: Int,
    volumeListState: LazyListState,
    density: Density
) {
    val scrollOffset = index - 2
    if (scrollOffset > 0) {
        volumeListState.animateScrollToItem(
            scrollOffset,
            with(density) { 22.dp.toPx() }.toInt()
        )
    }
}
