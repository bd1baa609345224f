/*
 * Builds the content of a lazy grid for one year of history, split into up to four season lists.
 * Each non-empty season gets a full-width header followed by one cover card per item, and a
 * full-width spacer ends the grid. The shared firstSeasonIndex counter is advanced while the
 * builder runs. Header item content is composed later, so headers read the counter's final value
 * to decide their top padding. Tapping a card navigates to the watch route with that item's vid.
 */
package online.prireren.page

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.util.clickableAction
import history.HistoryItemDto
import online.prireren.R
import online.prireren.Route
import online.prireren.composable.CoverImage
import online.prireren.composable.localizedTitle
import online.prireren.ui.theme.AppColors
import online.prireren.utils.MiscUtils
import kotlin.collections.List
import kotlin.collections.Map

/**
 * The result is a builder lambda, not composed UI. Each item is added every time it runs, and the
 * counter changes on each run as well, so callers control how it is reset.
 */
fun SeasonGridContent(
    yearEntry: Map.Entry<String, List<List<HistoryItemDto>>>,
    firstSeasonIndex: MutableIntState,
    navigation: NavController,
    context: Context,
    density: Density,
    paddingValues: PaddingValues,
): LazyGridScope.() -> Unit = {
    yearEntry.value.forEachIndexed { index, season ->
        if (season.isNotEmpty()) {
            // Spanning maxLineSpan gives the header a whole row at any column count, so the
            // season's cards always start on a fresh row.
            item(
                span = { GridItemSpan(maxLineSpan) }
            ) {
                // The key must parse as an integer for the winter case. For example, "2023" labels
                // the winter header with 2024, while a non-numeric key throws
                // NumberFormatException.
                val year = yearEntry.key
                // Indices 0 to 3 map to spring, summer, autumn and winter, and any other index
                // still emits a header row with empty text. The header gets 20dp of top space only
                // when its index is greater than the counter.
                Text(
                    text = when (index) {
                        0 -> stringResource(R.string.history_spring_anime) + " (" + year + stringResource(R.string.history_spring_month) + ")"
                        1 -> stringResource(R.string.history_summer_anime) + " (" + year + stringResource(R.string.history_summer_month) + ")"
                        2 -> stringResource(R.string.history_autumn_anime) + " (" + year + stringResource(R.string.history_autumn_month) + ")"
                        // The last season is labelled with the following year
                        3 -> stringResource(R.string.history_winter_anime) + " (" + (year.toInt() + 1) + stringResource(R.string.history_winter_month) + ")"
                        else -> ""
                    },
                    fontWeight = FontWeight.Bold,
                    fontSize = 14.sp,
                    modifier = Modifier
                        .padding(top = if (index > firstSeasonIndex.intValue) 20.dp else 0.dp)
                        .drawBehind {
                            // Vertical accent line on the left edge of the header
                            val strokeWidth = 3.dp.toPx()
                            // The line is drawn at x = 0 from 3dp to 2dp above the bottom. The
                            // start padding is applied after drawBehind, so the text sits 8dp to
                            // the right of the line.
                            drawLine(
                                color = AppColors.colorScheme.primary,
                                start = Offset(0f, 3.dp.toPx()),
                                end = Offset(0f, size.height - 2.dp.toPx()),
                                strokeWidth = strokeWidth
                            )
                        }
                        .padding(start = 8.dp)
                )
            }
        } else {
            // Empty leading seasons bump the counter, so the first non-empty season's header gets no
            // top padding because its index is not greater than the counter. With a counter
            // starting at 0 and seasons 0 and 1 empty, it reaches 2 and season 2's header sits
            // flush; a rebuild or a later empty season leaves it there.
            if (index == firstSeasonIndex.intValue) firstSeasonIndex.intValue++
        }
        // An empty season adds no grid items here, only the counter bump above.
        items(season) { subject ->
            Column(
                modifier = Modifier.clickableAction { Route.WatchRoute.instance.navigate(navigation, subject.vid) }
            ) {
                // A fixed aspect ratio derives the cover's height from the column width, so covers
                // in the same row line up.
                Surface(
                    shape = RoundedCornerShape(6.dp),
                    modifier = Modifier
                        .aspectRatio(0.75348836f)
                        .padding(bottom = 5.dp)
                ) {
                    // The stored cover value gets only a scheme prefix, so it is used as a
                    // scheme-relative address.
                    CoverImage.showCover(
                        context = context,
                        uri = "https:" + subject.cover,
                        contentScale = ContentScale.Crop,
                    )
                    // The gradient is transparent down to 80dp and darkens toward the bottom edge,
                    // because an infinite endY resolves to the full height. This keeps the white
                    // volume label readable. SpaceBetween puts the tags at the top and the volume
                    // label at the bottom.
                    Column(
                        horizontalAlignment = Alignment.End,
                        verticalArrangement = Arrangement.SpaceBetween,
                        modifier = Modifier.background(
                            Brush.verticalGradient(
                                listOf(Color.Transparent, Color.Black.copy(alpha = 0.6f)),
                                startY = with(density) { 80.dp.toPx() },
                                endY = Float.POSITIVE_INFINITY
                            )
                        )
                    ) {
                        Column(horizontalAlignment = Alignment.End) {
                            // Each style map must hold both "text" and "color" resource ids,
                            // because a missing key throws at the non-null assertions.
                            for (tag in MiscUtils.getTagStyles(subject.edition)) {
                                // Only the left corners are rounded, so each badge sits flush
                                // against the card's right edge.
                                Text(
                                    text = stringResource(tag["text"]!!),
                                    color = colorResource(R.color.white_alpha100),
                                    fontSize = 9.sp,
                                    fontWeight = FontWeight.Bold,
                                    modifier = Modifier
                                        .padding(top = 5.dp)
                                        .background(
                                            colorResource(tag["color"]!!),
                                            RoundedCornerShape(10.dp, 0.dp, 0.dp, 10.dp)
                                        )
                                        .padding(start = 6.dp, top = 1.dp, end = 4.dp, bottom = 1.dp)
                                )
                            }
                        }
                        // The volume value is formatted into the localized string resource.
                        Text(
                            text = stringResource(R.string.text_volume_number, subject.volume),
                            color = colorResource(R.color.white_alpha100),
                            fontSize = 9.sp,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(end = 5.dp, bottom = 2.dp)
                        )
                    }
                }
                // Trailing line break keeps every title two lines tall
                Text(
                    text = subject.title.localizedTitle(context) + "\n",
                    fontSize = 13.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }
    }
    item(
        span = { GridItemSpan(maxLineSpan) }
    ) {
        // The spacer height matches the bottom padding, so the last row can scroll clear of
        // whatever that padding accounts for.
        Spacer(modifier = Modifier
            .height(paddingValues.calculateBottomPadding())
        )
    }
}
