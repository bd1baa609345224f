/*
 * Builds the list rows for one day of a schedule, grouping items under their start time on a
 * vertical timeline. Each map entry becomes one lazy-list item: a time label with a dot, then a
 * column of clickable item rows. For today, a marker row is inserted before the first future
 * entry, or after the last entry when none is still to come. The shared markerShown flag links
 * those two placements, and the caller owns and resets it. One trailing spacer item follows all
 * entries.
 */
package online.prireren.page

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.util.clickableAction
import online.prireren.Route
import online.prireren.R
import online.prireren.composable.CoverImage
import online.prireren.composable.localizedTitle
import online.prireren.ui.theme.AppColors
import online.prireren.ui.theme.AppTypography
import online.prireren.utils.MiscUtils
import schedule.ScheduleItemDto
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlin.jvm.internal.Ref

/**
 * Emits one day's schedule rows into a LazyListScope. The today marker goes before the first
 * entry still to come; markerShown records that a row drew it, so the fallback below adds no
 * second.
 */
class ScheduleDayList(
    private val daySchedule: Map<Long, List<ScheduleItemDto>>,
    private val markerShown: Ref.BooleanRef,
    private val day: Int,
    private val todayIndex: Int,
    private val todaySeconds: Long,
    private val tipLabel: MutableState<Int>,
    private val navigation: NavController,
    private val context: Context,
    private val paddingValues: PaddingValues
) : Function1<LazyListScope, Unit> {
    /**
     * Because the class is a Function1, an instance can be passed wherever a (LazyListScope) ->
     * Unit builder is expected. Example: with keys 3600 and 7200 and todaySeconds 5000, only index
     * 1 qualifies, so the marker sits above the 02:00 row. With todaySeconds 1000, index 0
     * qualifies through the index == 0 case.
     */
    override fun invoke(scope: LazyListScope) {
        // Marker placement assumes daySchedule iterates keys, which are seconds after midnight, in
        // ascending order.
        daySchedule.entries.toList().let { list ->
            scope.itemsIndexed(list) { index, entry ->
                // Marker placed before the first entry of today that is still to come
                val isNowMarkerRow = day == todayIndex && todaySeconds < entry.key && (index == 0 || list[index - 1].key <= todaySeconds)
                // Setting the flag here stops the fallback below from adding a second marker.
                if (isNowMarkerRow) {
                    // Marks the marker as drawn so the last-row check at the end of this item does
                    // not add a second one.
                    markerShown.element = true
                    // Reading tipLabel.value here means the marker recomposes whenever that state
                    // changes.
                    TodayRowLabel(tipLabel.value)
                }

                // The timeline is drawn over the full row height, including the 20dp top padding,
                // so the lines of consecutive entries join into one continuous line.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .drawBehind {
                            // Today uses the accent colour and every other day uses grey.
                            val color =
                                if (day == todayIndex) AppColors.colorScheme.primary else Color(0xFFCCCCCC)
                            // Dashed timeline for entries that have not aired yet
                            val pathEffect = if (day <= todayIndex && !(day == todayIndex && entry.key > todaySeconds)) null else
                                PathEffect.dashPathEffect(
                                    floatArrayOf(
                                        8f,
                                        12f
                                    ), 6f
                                )
                            // The x of 0 is the row's left edge, which is also where the time
                            // label's dot is centred.
                            drawLine(
                                color = color,
                                start = Offset(0f, 0f),
                                end = Offset(0f, size.height),
                                strokeWidth = 1.dp.toPx(),
                                pathEffect = pathEffect
                            )
                        }
                        .padding(top = 20.dp)
                ) {
                    // Seconds after midnight are added to the start of the current date and shown
                    // as hours and minutes. For example, 37800 gives 10:30. A key of 90000 or more
                    // rolls into the next day and shows as 01:00.
                    Text(
                        text = LocalDateTime.of(LocalDate.now(), LocalTime.MIN)
                            .plusSeconds(entry.key)
                            .format(DateTimeFormatter.ofPattern("HH:mm")),
                        modifier = Modifier
                            .drawBehind {
                                // This is a lighter grey than the line's grey, so on other days
                                // the dot stands apart from the line behind it.
                                val color =
                                    if (day == todayIndex) AppColors.colorScheme.primary else Color(0xFFE7E7E7)
                                // The dot is centred on the timeline at x 0, 5.5dp below the
                                // label's top.
                                drawCircle(
                                    color = color,
                                    radius = 2.5.dp.toPx(),
                                    center = Offset(0f, 5.5.dp.toPx())
                                )
                                // Hollow dot for entries that have not aired yet
                                if (day > todayIndex || day == todayIndex && entry.key > todaySeconds) {
                                    // It uses the same future condition as the dashed line. The
                                    // white 1.5dp disc inside the 2.5dp dot leaves a 1dp ring.
                                    drawCircle(
                                        brush = SolidColor(Color.White),
                                        radius = 1.5.dp.toPx(),
                                        center = Offset(0f, 5.5.dp.toPx())
                                    )
                                }
                            }
                            .padding(start = 8.dp, end = 8.dp),
                        color = AppColors.getDarkGrayColor(),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = AppTypography.secondaryFontFamily
                    )

                    // Items sharing a start time stack 20dp apart. An empty list leaves only the
                    // time label.
                    Column(
                        verticalArrangement = Arrangement.spacedBy(20.dp)
                    ) {
                        // Items are shown in the order the list gives.
                        for (item in entry.value) {
                            // The fixed 65dp height matches the cover size and sets the space
                            // available for the tag dots below.
                            Row(
                                modifier = Modifier
                                    .height(65.dp)
                                    .clickableAction {
                                        // Clicking opens the watch route with this item's vid.
                                        Route.WatchRoute.instance.navigate(navigation, item.vid)
                                    }
                                    .drawBehind {
                                        // One dot is drawn per tag style, stacked upward from the
                                        // bottom at 10dp steps, 8dp left of the row, inside the
                                        // time label's end padding. For example, tagIndex 0 is
                                        // centred 3dp above the bottom and tagIndex 1 is centred
                                        // 13dp above it.
                                        MiscUtils.getTagStyles(item.edition).forEachIndexed { tagIndex, tag ->
                                            drawCircle(
                                                brush = SolidColor(Color(context.getColor(tag["color"]!!))),
                                                radius = 3.dp.toPx(),
                                                center = Offset(
                                                    -8.dp.toPx(),
                                                    size.height - 10.dp.toPx() * tagIndex - 3.dp.toPx()
                                                )
                                            )
                                        }
                                    }
                            ) {
                                // Only the scheme is prepended to item.cover, so the stored value
                                // must already hold the rest of the address.
                                CoverImage.showCover(
                                    context,
                                    "https:" + item.cover,
                                    Modifier
                                        .size(65.dp)
                                        .clip(RoundedCornerShape(4.dp)),
                                    contentScale = ContentScale.Crop,
                                )

                                // SpaceBetween with fillMaxHeight pins the title to the top and
                                // the volume line to the bottom of the 65dp row.
                                Column(
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .padding(start = 5.dp, top = 1.dp, bottom = 1.dp),
                                    verticalArrangement = Arrangement.SpaceBetween
                                ) {
                                    // The title text can hold an inline placeholder as well as the
                                    // title itself.
                                    Text(
                                        text = buildAnnotatedString {
                                            // The badge is added only for subscribed items. The id
                                            // must match the key in the inlineContent map below.
                                            if (item.subscribe) {
                                                // The second argument is the alternate text used in
                                                // place of the badge content.
                                                appendInlineContent("background", "\u2b50")
                                            }
                                            // The trailing newline gives a one-line title an empty
                                            // second line. Longer titles are cut at two lines with
                                            // an ellipsis.
                                            append(item.title.localizedTitle(context) + "\n")
                                        },
                                        fontSize = 13.sp,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 2,
                                        inlineContent = mapOf(
                                            "background" to InlineTextContent(
                                                Placeholder(3.em, 1.2.em, PlaceholderVerticalAlign.TextCenter)
                                            ) {
                                                // The badge fills a placeholder 3em wide and 1.2em
                                                // tall, centred on the text line.
                                                ItemComposables.subscribedBadge(it)
                                            }
                                        )
                                    )
                                    // The volume number is formatted through a string resource
                                    // that takes item.volume as its argument.
                                    Text(
                                        text = stringResource(R.string.text_volume_number, item.volume),
                                        color = AppColors.colorScheme.primary,
                                        fontSize = 11.sp
                                    )
                                }
                            }
                        }
                    }
                }

                // No later entry today: put the marker after the last row
                if (!markerShown.element && day == todayIndex && daySchedule.entries.toList().size == index + 1) {
                    // This draws the same marker as the in-row placement.
                    TodayRowLabel(tipLabel.value)
                }
            }
            // This item is added once after all entries, outside itemsIndexed.
            scope.item {
                // The spacer's height equals the bottom padding, so the last row can scroll clear
                // of whatever that padding covers.
                Spacer(modifier = Modifier.height(paddingValues.calculateBottomPadding()))
            }
        }
    }
}
