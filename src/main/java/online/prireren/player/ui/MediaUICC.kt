/*
 * Shows the subtitle lines for the current playback position over the player and, when enabled,
 * lets the user drag them around. Two effects fetch a subtitle track whenever the source list or
 * the selected index changes. A third effect runs on each progress change: it searches the fetched
 * track in the media view model's subMap and writes the lines active at that moment into the
 * shared subtitles state. The overlay slides in while that state is non-empty. Its position is
 * kept in the view model as fractions of the free space left in the parent, and that free space is
 * zero until the box first reports its size.
 */
package online.prireren.player.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import online.prireren.LocalApiViewModel
import online.prireren.LocalMediaViewModel
import online.prireren.api.model.ApiViewModel
import online.prireren.dto.sub.SubItemDto
import online.prireren.player.model.MediaViewModel
import online.prireren.R

/**
 * Module-level state, so every MediaUICC instance shares it and it outlives leaving composition;
 * it holds the lines on screen, already sorted.
 */
val subtitles = mutableStateOf(listOf<SubItemDto>())

/**
 * direction "v" or "h" picks one of two padding sets and any other value gets none; fontSize
 * applies to every line.
 */
@Composable
fun MediaUICC(direction: String, fontSize: TextUnit) {
    // dependencies
    val density = LocalDensity.current
    val apiViewModel: ApiViewModel = LocalApiViewModel.current
    val mediaViewModel: MediaViewModel = LocalMediaViewModel.current

    // Re-runs when the source list changes and fetches the selected source, or the first one
    // while none of the list is selected.
    LaunchedEffect(mediaViewModel.subLang) {
        // With an empty source list nothing is fetched and the displayed lines are left as they
        // are.
        if (mediaViewModel.subLang.isNotEmpty()) {
            val slug = mediaViewModel.subLang.getOrElse(mediaViewModel.subIndex) { mediaViewModel.subLang[0] }
            // The fetch runs on the IO dispatcher so it does not block the composition's
            // main-thread coroutine.
            withContext(Dispatchers.IO) {
                fetchSubtitles(mediaViewModel, slug, apiViewModel)
            }
        }
    }

    // Fetches again when the selection changes; a negative index means no track is selected, and
    // the lines are cleared at once.
    LaunchedEffect(mediaViewModel.subIndex) {
        if (mediaViewModel.subLang.isNotEmpty() && mediaViewModel.subIndex >= 0) {
            val slug = mediaViewModel.subLang[mediaViewModel.subIndex]
            withContext(Dispatchers.IO) {
                fetchSubtitles(mediaViewModel, slug, apiViewModel)
            }
        } else {
            subtitles.value = listOf()
        }
    }

    // Runs on every progress change; if the selected track has no entry in subMap yet, the
    // displayed lines are left unchanged.
    LaunchedEffect(mediaViewModel.progress) {
        // get current subtitle entry
        if (mediaViewModel.subLang.isNotEmpty() && mediaViewModel.subIndex >= 0) {
            val slug = mediaViewModel.subLang.getOrNull(mediaViewModel.subIndex)
            val currentList = mediaViewModel.subMap[slug]

            if (currentList != null) {
                val time = mediaViewModel.progress

                // binary search
                var entry: SubItemDto? = null
                // The search expects currentList to be ordered by time and stops at any entry
                // whose start..end range contains time, both ends inclusive; an empty track starts
                // with top at -1, so the else branch clears at once.
                var bottom = 0
                var top = currentList.size - 1
                var mid = 0
                while (true) {
                    if (bottom <= top) {
                        mid = (bottom + top) / 2
                        entry = currentList[mid]

                        if (time < entry.start) {
                            top = mid - 1
                        } else if (time > entry.end) {
                            bottom = mid + 1
                        } else {
                            break
                        }
                    } else {
                        // No entry covers the current time, so the list empties and the overlay
                        // hides.
                        subtitles.value = listOf()
                        return@LaunchedEffect
                    }
                }

                // found subtitle index entry
                if (entry != null) {
                    // Overlapping cues are collected around the hit, e.g. with A 0..2, B 1..5, C
                    // 4..6 and time 4.5: mid 1 lands on B, A.end 2 < 4.5 stops the left walk,
                    // C.start 4 <= 4.5 adds C on the right, giving B and C.
                    val list: MutableList<SubItemDto> = mutableListOf(entry)

                    // linear grow left
                    var left = mid - 1
                    // The left walk stops at the first neighbour that ends before time; the right
                    // walk stops at the first one that starts after it.
                    while (left >= 0 && currentList[left].end >= time) {
                        list.add(currentList[left]) // append to list
                        left--
                    }

                    // linear grow right
                    var right = mid + 1
                    while (right < currentList.size && currentList[right].start <= time) {
                        list.add(currentList[right]) // append to list
                        right++
                    }

                    // Lines are gathered as hit, then left, then right, so sorting with
                    // SubItemComparator sets the display order.
                    subtitles.value = list.sortedWith(SubItemComparator())
                }
            }
        } else {
            subtitles.value = listOf()
        }
    }

    // The slide covers the box's full height over 100 ms, but only when the animation setting is
    // on; otherwise the box appears and disappears without a transition.
    AnimatedVisibility(
        visible = subtitles.value.isNotEmpty(),
        enter = if (mediaViewModel.playerSettingsCCSettingsAnimeStat) slideInVertically(
            initialOffsetY = { it },
            animationSpec = tween(durationMillis = 100, easing = EaseOut)
        ) else EnterTransition.None,
        exit = if (mediaViewModel.playerSettingsCCSettingsAnimeStat) slideOutVertically(
            targetOffsetY = { it },
            // EaseOut played backwards
            animationSpec = tween(durationMillis = 100, easing = Easing { 1f - EaseOut.transform(1f - it) })
        ) else ExitTransition.None
    ) {
        // animated text holder
        BoxWithConstraints(
            modifier = Modifier.fillMaxWidth().then(
                if (direction == "v") Modifier.padding(
                    top = 40.dp,
                    bottom = if (mediaViewModel.isPlayerControlsShow) 40.dp else 25.dp
                ) else if (direction == "h") Modifier.padding(
                    top = 20.dp,
                    bottom = if (mediaViewModel.isPlayerControlsShow) 35.dp else 10.dp
                ) else Modifier
            ),
            contentAlignment = if (mediaViewModel.playerSettingsCCSettingsDragStat) Alignment.TopStart else Alignment.BottomStart
        ) {
            // Pixels of horizontal room left for the box to move, parent max width minus box
            // width; 0 until the first size report.
            val freeSpaceX = remember { mutableFloatStateOf(.0f) }

            val freeSpaceY = remember { mutableFloatStateOf(.0f) }

            // With dragging on, the box is anchored top-left and shifted by fraction times free
            // space, e.g. 300 px free and ccOffsetX 0.5 put it 150 px to the right.
            Column(
                modifier = (if (mediaViewModel.playerSettingsCCSettingsDragStat) Modifier.offset {
                    val x = (freeSpaceX.floatValue * mediaViewModel.ccOffsetX).toInt()
                    val y = (freeSpaceY.floatValue * mediaViewModel.ccOffsetY).toInt()
                    IntOffset(x, y)
                } else Modifier)
                    .background(colorResource(R.color.black_alpha40), RoundedCornerShape(1))
                    .onGloballyPositioned { coordinates ->
                        val position = coordinates.parentLayoutCoordinates
                            ?.localPositionOf(coordinates, Offset.Zero) ?: Offset.Zero

                        // Writes the laid-out position back as a fraction of free space, so with
                        // dragging off, the bottom-aligned position is what gets stored.
                        mediaViewModel.ccOffsetX = position.x / freeSpaceX.floatValue

                        mediaViewModel.ccOffsetY = position.y / freeSpaceY.floatValue
                    }
                    .onSizeChanged {
                        // prevent text moving out of frame width and height
                        freeSpaceX.floatValue = with(density) { maxWidth.toPx() } - it.width
                        // Measured size includes the inner padding added later in the chain, since
                        // that padding sits inside this modifier.
                        freeSpaceY.floatValue = with(density) { maxHeight.toPx() } - it.height
                    }.then(if (!mediaViewModel.playerSettingsCCSettingsDragStat) Modifier else Modifier.pointerInput(Unit) {
                        // Keyed on Unit, so the gesture loop is not restarted on recomposition; it
                        // reads the current offsets from the view model on each event.
                        detectDragGestures { change, dragAmount ->
                            change.consume()
                            // Turns the stored fraction into pixels, adds the drag, clamps to
                            // 0..free space and stores a fraction again: 200 free, 0.5 stored and
                            // +150 drag give 250, clamped to 200, stored as 1.0.
                            val newX = mediaViewModel.ccOffsetX * freeSpaceX.floatValue + dragAmount.x
                            val newY = mediaViewModel.ccOffsetY * freeSpaceY.floatValue + dragAmount.y

                            val clampedX = if (newX <= 0f) 0f else (if (newX >= freeSpaceX.floatValue) freeSpaceX.floatValue else newX)
                            mediaViewModel.ccOffsetX = clampedX / freeSpaceX.floatValue

                            val clampedY = if (newY <= 0f) 0f else (if (newY >= freeSpaceY.floatValue) freeSpaceY.floatValue else newY)
                            mediaViewModel.ccOffsetY = clampedY / freeSpaceY.floatValue
                        }
                    }).then(if (direction != "v" || subtitles.value.isEmpty()) Modifier else Modifier.padding(
                        horizontal = 7.dp,
                        vertical = 1.5f.dp
                    )).then(if (direction != "h" || subtitles.value.isEmpty()) Modifier else Modifier.padding(
                        horizontal = 4.dp,
                        vertical = 1.5f.dp
                    ))
            ) {
                // Each active cue gets its own centred Text, in sorted order.
                for (line in subtitles.value) {
                    Text(
                        text = line.content,
                        color = colorResource(R.color.white_alpha100),
                        fontSize = fontSize,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
