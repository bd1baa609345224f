/*
 * Shows a week of schedule items in a pager with one tab per weekday, backed by file-level Compose
 * snapshot state shared by the composables here. SchedulePage starts a fetch on the IO dispatcher
 * when nothing is loaded or when the user pulls to refresh. It also runs a timer that updates
 * currentTime every minute. Once schedules is non-empty, WeekPager opens on today's weekday and
 * each page builds its list from the matching entry of schedules; otherwise an empty list and a
 * placeholder are drawn when isPlaceholderShown is set. currentTime drives the today index, the
 * second-of-day and the HH:mm label, so each minute tick recomposes those readers.
 */
package online.prireren.page

import logger.logEvent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Icon
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import online.prireren.LocalApiViewModel
import online.prireren.R
import online.prireren.api.model.ApiViewModel
import online.prireren.composable.MainScaffold
import online.prireren.composable.drawPlaceholder
import online.prireren.ui.theme.AppColors
import online.prireren.ui.theme.AppTypography
import schedule.ScheduleItemDto

/**
 * Each element is one day's schedule keyed by a Long; WeekdayItem indexes it by pager page, and
 * the tab titles start at Monday, so element 0 is shown under Monday.
 */
internal var schedules by mutableStateOf(listOf<Map<Long, List<ScheduleItemDto>>>())
/**
 * These are top-level snapshot states, so any composable that reads them recomposes when they are
 * assigned, including assignments made from the timer thread.
 */
internal var currentTime by mutableStateOf(LocalDateTime.now())
internal var scheduleRefreshing by mutableStateOf(false)
internal var isPlaceholderShown by mutableStateOf(false)

/**
 * Runs the fetch off the main thread; the calling coroutine suspends until fetch returns.
 */
private suspend fun RefreshScheduleCoroutine(apiViewModel: ApiViewModel) {
    withContext(Dispatchers.IO) { ScheduleFetchJob(apiViewModel).fetch() }
}

@OptIn(ExperimentalMaterialApi::class, DelicateCoroutinesApi::class)
@Composable
fun SchedulePage(navHostController: NavHostController) {
    val navigation = navHostController
    val apiViewModel = LocalApiViewModel.current
    // onRefresh launches in GlobalScope, so the fetch keeps running even after SchedulePage leaves
    // composition; the spinner state comes from scheduleRefreshing, not from this call.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = scheduleRefreshing,
        onRefresh = {
            GlobalScope.launch {
                RefreshScheduleCoroutine(apiViewModel)
            }
        },
    )

    DisposableEffect(key1 = Unit) {
        logEvent(navigation.context, "schedule", "init")
        // Refresh the shown time at the start of every minute
        val timer = Timer()
        // The first run lands on the next whole minute, keeping the current milliseconds: at
        // 10:15:42.300 it fires at 10:16:00.300, then every 60000 ms.
        val nextMinute = Calendar.getInstance()
        nextMinute.add(Calendar.MINUTE, 1)
        nextMinute.set(Calendar.SECOND, 0)
        timer.schedule(object : TimerTask() {
            override fun run() {
                currentTime = LocalDateTime.now()
            }
        }, nextMinute.time, 1000 * 60)

        // Cancelling stops the timer thread so it no longer writes currentTime once the page is
        // gone.
        onDispose {
            timer.cancel()
        }
    }

    LaunchedEffect(key1 = Unit) {
        // Fetches only when nothing is loaded, so returning to the page reuses what schedules
        // already holds; pulling to refresh is the way to reload.
        if (schedules.isEmpty()) {
            GlobalScope.launch {
                RefreshScheduleCoroutine(apiViewModel)
            }
        }
    }

    MainScaffold(navigation) { pv ->
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .pullRefresh(pullRefreshState),
        ) {
            // With no data and isPlaceholderShown false, only the refresh indicator is drawn.
            if (schedules.isNotEmpty()) {
                WeekPager(navigation, pv)
            } else if (isPlaceholderShown) {
                // Empty list so that pull to refresh still works without data
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    content = {},
                )
                drawPlaceholder()
            }

            // Declared last in the Box so it draws above the pager or the placeholder.
            PullRefreshIndicator(
                refreshing = scheduleRefreshing,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter),
            )
        }
    }
}


@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun WeekdayItem(navHostController: NavHostController, pv: PaddingValues, day: Int) {
    val context = LocalContext.current
    // dayOfWeek runs from 1 for Monday to 7 for Sunday, so this gives 0..6 in line with the page
    // indexes; Wednesday gives 2.
    val todayIndex = currentTime.dayOfWeek.value - 1
    // Treating the local time as UTC makes epoch seconds modulo a day equal seconds since local
    // midnight: 09:30:00 gives 34200.
    val secondOfDay = currentTime.toEpochSecond(ZoneOffset.UTC) % 86400
    // Throws if schedules holds fewer than day + 1 entries.
    val daySchedule = schedules[day]
    val tipLabels = listOf(R.string.schedule_label_tips_1, R.string.schedule_label_tips_2, R.string.schedule_label_tips_3, R.string.schedule_label_tips_4, R.string.schedule_label_tips_5)
    // remember keeps the randomly picked tip across recompositions, so the minute tick does not
    // swap it; a new tip is picked only when the page re-enters composition.
    val tipLabel = remember { mutableStateOf(tipLabels[Random().nextInt(tipLabels.size)]) }
    val contentPadding = PaddingValues(40.dp, 40.dp, 20.dp, 2.dp)

    // A fresh BooleanRef, starting false, is passed on every recomposition, so its value does not
    // carry over between rebuilds of the list content.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = contentPadding,
        content = ScheduleDayList(daySchedule, Ref.BooleanRef(), day, todayIndex, secondOfDay, tipLabel, navHostController, context, pv),
    )
}

@Composable
fun TodayRowLabel(tip: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                // drawBehind comes before padding in the modifier chain, so the line spans the
                // whole row along its bottom edge, with the 20dp top padding included in the drawn
                // area.
                drawLine(
                    color = Color.LightGray,
                    start = Offset(0f, size.height),
                    end = Offset(size.width, size.height),
                )
            }
            .padding(top = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The offset lifts the 15dp icon by half its size from its vertically centered position.
        Icon(
            painter = painterResource(R.drawable.ic_schedule_clock),
            contentDescription = null,
            modifier = Modifier
                .size(15.dp)
                .offset(y = (-7.5).dp)
                .background(colorResource(R.color.white_alpha100), CircleShape),
            tint = AppColors.colorScheme.primary,
        )
        // Renders text such as 14:05 followed by a space and the tip string; the time changes on
        // each minute tick.
        Text(
            text = currentTime.format(DateTimeFormatter.ofPattern("HH:mm")) + " " + stringResource(tip),
            color = AppColors.colorScheme.primary,
            fontFamily = AppTypography.fontFamily,
            fontWeight = FontWeight.Bold,
            fontSize = 12.sp,
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun WeekPager(navHostController: NavHostController, pv: PaddingValues) {
    val scope = rememberCoroutineScope()
    // Opens on today's page, using the same Monday-based 0..6 index; the page count comes from
    // ListSizeProvider.
    val pagerState = rememberPagerState(currentTime.dayOfWeek.value - 1, pageCount = ListSizeProvider)
    // String resources for the weekday tabs
    val tabTitles = listOf(R.string.schedule_week_monday, R.string.schedule_week_tuesday, R.string.schedule_week_wednesday, R.string.schedule_week_thursday, R.string.schedule_week_friday, R.string.schedule_week_saturday, R.string.schedule_week_sunday)

    Column(modifier = Modifier.fillMaxSize()) {
        // The selected tab follows the pager's current page, while the indicator and tabs also
        // receive today's index apart from that selection.
        ScrollableTabRow(
            selectedTabIndex = pagerState.currentPage,
            indicator = TabIndicatorContent(pagerState, currentTime.dayOfWeek.value - 1),
            tabs = { WeekPagerContent(tabTitles, pagerState, scope, currentTime.dayOfWeek.value - 1) },
        )

        HorizontalPager(
            state = pagerState,
            modifier = Modifier.weight(1F),
            verticalAlignment = Alignment.Top,
        ) { page ->
            WeekdayItem(navHostController, pv, page)
        }
    }
}
