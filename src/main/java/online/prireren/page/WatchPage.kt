/*
 * Shows the watch screen for one vid: the screen reserves room for the player at the top and shows
 * four pager tabs below it. When the route's vid or the model's vid changes, it clears the
 * playback and metadata fields on the shared MediaViewModel. It then starts WatchPageLoader in the
 * background to fill them again. The screen also sets PIP, orientation and back-press handling
 * while it is shown. The top-level fullscreen flag, toggled by the tab row's arrow icon, decides
 * whether the collapsing toolbar is enabled. Tab text colour and the indicator line follow the
 * pager's fractional scroll position, so both animate while the user swipes.
 */
package online.prireren.page

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.lerp
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import me.onebone.toolbar.CollapsingToolbarScaffold
import me.onebone.toolbar.ScrollStrategy
import me.onebone.toolbar.rememberCollapsingToolbarScaffoldState
import online.prireren.LocalApiViewModel
import online.prireren.LocalMediaViewModel
import online.prireren.R
import online.prireren.Route
import online.prireren.api.model.ApiViewModel
import online.prireren.composable.WatchDetailsScreen
import online.prireren.composable.WatchIntroductionContent
import online.prireren.composable.WatchCharacter
import online.prireren.composable.WatchComments
import online.prireren.dto.resp.watch.collection.BgmCollectionResp
import online.prireren.dto.resp.watch.commentsepisode.CommentsEpisodeResp
import online.prireren.dto.resp.watch.season.EpisodeDto
import online.prireren.dto.resp.watch.season.SeasonDto
import online.prireren.dto.resp.watch.season.bgm.BgmCollectionDto
import online.prireren.dto.resp.watch.season.bgm.BgmPrefixDto
import online.prireren.dto.resp.watch.season.bgm.BgmRatingDto
import online.prireren.player.model.MediaViewModel
import online.prireren.ui.theme.AppColors

/**
 * Top-level state, so it keeps its value after the page leaves the composition. The arrow icon
 * writes it, and isFullscreen() reads it for the scaffold's enabled flag and the icon's rotation.
 */
val fullscreen = mutableStateOf(false)

@Composable
fun WatchPage(navHostController: NavHostController, vid: String) {
    val navigation = navHostController
    val context = LocalContext.current
    // The Activity is needed to set requestedOrientation when the page opens, when it closes and
    // on back presses.
    val activity = context as Activity
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    val apiViewModel = LocalApiViewModel.current
    val mediaViewModel = LocalMediaViewModel.current

    // Set to false in onDispose so the handler stops intercepting back presses while the page is
    // being torn down.
    var backEnabled by remember { mutableStateOf(true) }
    //非滑動切換Vid不重置數據
    var oldVid by remember { mutableStateOf(mediaViewModel.vid) }

    //重置頁面數據並載入新的Vid
    val initData: suspend (String) -> Unit = { it ->
        oldVid = it//舊vid
        mediaViewModel.vid = it//刷新Vid
        mediaViewModel.xThisSeason = SeasonDto()//季Dto
        mediaViewModel.xThisEp = EpisodeDto()
        mediaViewModel.xPrevEp = EpisodeDto()
        mediaViewModel.xNextEp = EpisodeDto()
        mediaViewModel.xTgPush = false to false
        mediaViewModel.xSeasons = emptyList()
        mediaViewModel.xComments = CommentsEpisodeResp()
        mediaViewModel.xBgmSeasonSub = BgmCollectionResp()
        mediaViewModel.xBgmEpisodeSub = 0 to false
        mediaViewModel.xOnAir = 0L
        mediaViewModel.xRating = BgmRatingDto()
        mediaViewModel.xPopular = 0
        mediaViewModel.xBgmPrefix = BgmPrefixDto()
        mediaViewModel.xCollection = BgmCollectionDto()
        mediaViewModel.xProductInfo = emptyList()
        mediaViewModel.xBgmCharacter = emptyList()
        mediaViewModel.title = emptyList()
        mediaViewModel.edition = emptyList()
        mediaViewModel.subLang = emptyList()
        mediaViewModel.seekbar = ByteArray(0)
        mediaViewModel.snapshot = ""
        mediaViewModel.duration = 0L
        mediaViewModel.isPlaying = false
        mediaViewModel.isBuffering = false
        mediaViewModel.isEnded = false

        GlobalScope.launch {
            // GlobalScope lets the load outlive this composition, and initData returns as soon as
            // it is launched. Every field above is cleared at once on the caller's thread, before
            // any loaded data arrives.
            withContext(Dispatchers.IO) {
                // Here `it` is initData's vid argument, because neither launch nor withContext
                // gives their block an `it` of its own.
                WatchPageLoader(apiViewModel, it, mediaViewModel, navigation)
            }
        }
    }
    //切換Vid判斷
    LaunchedEffect(mediaViewModel.vid) {
        // "-" and "" are treated as having no video, so no load is started.
        if (mediaViewModel.vid != "-" && mediaViewModel.vid != "") {
            // initData sets oldVid before mediaViewModel.vid. When its own write to mediaViewModel.vid restarts this
            // effect, the two are equal and no second load runs.
            if (mediaViewModel.vid != oldVid) {
                initData(mediaViewModel.vid)//切換傳出新值
            }
        }
    }
    // Example: the route opens vid "A" while the model holds "B". The vid effect sees "B", which
    // equals oldVid, and skips. This effect then calls initData("A"), which sets oldVid to "A"
    // before the model's vid. The restarted vid effect therefore sees "A" == "A" and does not load
    // a second time.
    LaunchedEffect(Unit) {//初始化第一次
        // When the model already holds this vid with its episode loaded, nothing is reset and the
        // current data and playback stay.
        if (mediaViewModel.vid == vid && mediaViewModel.xThisEp.vid == vid) {
        } else {
            initData(vid)//切換傳出新值
        }
    }


    // Keyed on Unit, so this runs once when the page enters the composition and its onDispose runs
    // once when it leaves.
    DisposableEffect(Unit) {
        // The player window (MainActivity's media instance) shows in full while this page is up.
        mediaViewModel.isWatchPage = true
        mediaViewModel.isPIPMode = false
        // With isRotationLock set, the page frees the orientation on entry and forces portrait
        // again on dispose, below.
        if (mediaViewModel.isRotationLock) { activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED}
        onDispose {
            backEnabled = false
            // Leaving closes an idle player and keeps a playing one in the floating window.
            mediaViewModel.exitWatchPage(true)

            if(mediaViewModel.isRotationLock) {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }
    // In landscape this handler never navigates. A press first closes any open player panel;
    // otherwise it rotates to portrait or shows a toast.
    BackHandler(enabled = backEnabled) {
        //攔截返回键,橫屏時先關閉打開的面板
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // All five panel flags are cleared together, so one press closes whatever is open.
            // panelClosed is true only when at least one of them was set.
            val panelClosed = if (mediaViewModel.playerSettingsMore || mediaViewModel.playerSettingsEpisodeList || mediaViewModel.playerSettingsPlayback
                || mediaViewModel.playerSettingsCCList || mediaViewModel.playerSettingsCCSettings
            ) {
                mediaViewModel.playerSettingsMore = false
                mediaViewModel.playerSettingsEpisodeList = false
                mediaViewModel.playerSettingsPlayback = false
                mediaViewModel.playerSettingsCCList = false
                mediaViewModel.playerSettingsCCSettings = false
                true
            } else {
                false
            }
            if (!panelClosed){
                // Only without isRotationLock does back force portrait; with it, the orientation
                // is left as is and a message is shown.
                if (!mediaViewModel.isRotationLock) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    Toast.makeText(context, R.string.watch_portrait_exit_fullscreen, Toast.LENGTH_SHORT).show()
                }
            }
            return@BackHandler
        }

        val prePage = navigation.previousBackStackEntry?.destination?.route
        // When the page below is "first" (or there is none, after a deep link), this goes to the
        // home route instead of popping the back stack.
        if (prePage == "first" || prePage == null) { Route.HomeRoute.instance.navigate(navigation) }  else navigation.popBackStack()
    }

    //標簽頁的狀態管理
    val tabItems = listOf(
        R.string.watch_tab_introduction,
        R.string.watch_tab_details,
        R.string.watch_tab_character,
        R.string.watch_tab_comments
    )
    // The page count comes from tabItems, so there are 4 pages whose indices match the order of
    // the tab strings.
    val pagerState = rememberPagerState { tabItems.size }

    // Holds one width per tab, starting at 0.dp, filled in by each tab label's onTextLayout. The
    // indicator is as wide as the measured text rather than the tab cell.
    var tabWidths = remember {
        mutableStateListOf<Dp>().apply {
            repeat(tabItems.size) {
                add(0.dp)
            }
        }
    }

    // Passed to the introduction page so it can scroll the pager to index 1, the details tab.
    val slideToDetails: () -> Unit = {
        scope.launch {
            pagerState.animateScrollToPage(1)
        }
    }

    val toolbarScaffoldState = rememberCollapsingToolbarScaffoldState()
    val bottomPadding = remember { mutableIntStateOf(0) }
    // The toolbar offset is copied into the shared model so playback UI outside this page can
    // follow the toolbar's scroll.
    mediaViewModel.playerScrollOffsetY = toolbarScaffoldState.offsetY
    // Recomputed on every recomposition as the offset plus the toolbar height, then applied as the
    // scaffold's bottom padding.
    bottomPadding.intValue = toolbarScaffoldState.offsetY + toolbarScaffoldState.toolbarState.height

    // The toolbar only reserves a 16:9 area for the player, and drops it in PIP mode. Scrolling it
    // away works only while isFullscreen() is true.
    CollapsingToolbarScaffold(
        modifier = Modifier.padding(bottom = with(density) { bottomPadding.intValue.toDp() }),
        state = toolbarScaffoldState,
        scrollStrategy = ScrollStrategy.EnterAlwaysCollapsed,
        enabled = isFullscreen(),
        toolbar = {
            //播放器佔位
            if (!mediaViewModel.isPIPMode) Spacer(modifier = Modifier.aspectRatio(1.7777778f))
        },
    ) {
        // The tab row sits on top and the pager takes the remaining height.
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .drawBehind {
                        // Default-width line along the bottom edge of the row, drawn with the
                        // translucent WatchDividerColor, in place of TabRow's removed divider.
                        drawLine(
                            WatchDividerColor,
                            Offset(0f, size.height),
                            Offset(size.width, size.height)
                        )
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The default divider is removed and the indicator is replaced by TabIndicator,
                // which reads the measured text widths.
                TabRow(
                    selectedTabIndex = pagerState.currentPage,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 10.dp),
                    containerColor = colorResource(R.color.white),
                    indicator = { tabPositions ->
                        TabIndicator(tabWidths = tabWidths, pagerState = pagerState, tabPositions = tabPositions)
                    },
                    divider = {},
                ) {
                    tabItems.forEachIndexed { index, item ->
                        TabItem(
                            modifier = Modifier.clickable {
                                scope.launch {
                                    pagerState.animateScrollToPage(index)
                                }
                            },
                            pagerState = pagerState,
                            content = {
                                Row(
                                    modifier = Modifier.height(35.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Only the last tab, comments, gets the total appended in 10sp
                                    // text. With a total of 12 it shows the label followed by "
                                    // 12".
                                    val title = buildAnnotatedString {
                                        append(stringResource(item))
                                        //最後一個標簽附帶數量
                                        if (index == tabItems.size - 1) {
                                            withStyle(SpanStyle(fontSize = 10.sp)) {
                                                append(" " + mediaViewModel.xComments.total)
                                            }
                                        }
                                    }
                                    // The layout callback is remembered so the same lambda is
                                    // reused across recompositions. It stores the text's pixel
                                    // width in Dp for the indicator.
                                    Text(
                                        text = title,
                                        fontSize = 13.sp,
                                        onTextLayout = remember(tabWidths, index, density) {
                                            { result: TextLayoutResult ->
                                                tabWidths[index] = with(density) { result.size.width.toDp() }
                                            }
                                        }
                                    )
                                }
                            },
                            index = index,
                            count = tabItems.size,
                        )
                        //補足空白標簽,固定標簽寬度
                        if (index == tabItems.size - 1) {
                            // Adds 6 - 4 = 2 empty children, so TabRow splits its width into six
                            // equal cells and the four real tabs stay at one sixth each.
                            repeat(6 - tabItems.size) {
                                Box(Modifier)
                            }
                        }
                    }
                }
                // Toggles the shared fullscreen flag. The arrow points up (-90°) while fullscreen
                // and down (90°) otherwise.
                Icon(
                    painter = painterResource(R.drawable.ic_right_1),
                    contentDescription = "",
                    modifier = Modifier
                        .clickable { fullscreen.value = !isFullscreen() }
                        .padding(10.dp)
                        .size(16.dp)
                        .rotate(if (isFullscreen()) -90f else 90f),
                    tint = AppColors.getGrayColor()
                )
            }

            // The page index maps one-to-one onto the tab order in tabItems.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.Top
            ) { page ->
                when (page) {
                    0 -> WatchIntroductionContent(slideToDetails)
                    1 -> WatchDetailsScreen(navigation)
                    2 -> WatchCharacter(navigation)
                    // loadComments is passed by reference so the comments page can reload with the
                    // two view models.
                    3 -> WatchComments(navigation, ::loadComments)
                }
            }
        }

    }
}

//標簽頁指示器
@Composable
fun TabIndicator(
    color: Color = AppColors.colorScheme.primary,
    lineWidth: Dp = 2.dp,
    tabWidths: List<Dp>,
    pagerState: PagerState,
    tabPositions: List<TabPosition>,
) {
    // size comes from the tab row's indicator slot, so size.height is the height the row gives it.
    Canvas(modifier = Modifier) {
        val currentPage = pagerState.currentPage
        val offsetFraction = pagerState.currentPageOffsetFraction
        // Picks the neighbour in the swipe direction. At offset 0 it picks currentPage - 1, but
        // progress is 0, so that choice has no effect. Out-of-range neighbours such as -1 fall
        // back to the current tab below.
        val targetPage = if (offsetFraction > 0f) currentPage + 1 else currentPage - 1
        val currentTab = tabPositions[currentPage]
        val targetTab = tabPositions.getOrNull(targetPage) ?: currentTab
        val progress = abs(offsetFraction)

        // Example: currentPage 1 at offset 0.25 gives targetPage 2 and progress 0.25. The line is
        // w1 + 0.25·(w2 − w1) wide, and its centre is a quarter of the way from tab 1's centre to
        // tab 2's.
        val currentWidth = tabWidths[currentPage]
        val targetWidth = tabWidths.getOrNull(targetPage) ?: currentWidth
        val indicatorWidth = lerp(currentWidth, targetWidth, progress).toPx()
        val centerX = lerp(
            currentTab.left + currentTab.width / 2,
            targetTab.left + targetTab.width / 2,
            progress
        ).toPx()
        // The y position is raised by half the stroke so the whole line sits inside the bottom
        // edge.
        val y = size.height - lineWidth.toPx() / 2
        drawLine(
            color,
            Offset(centerX - indicatorWidth / 2, y),
            Offset(centerX + indicatorWidth / 2, y),
            strokeWidth = lineWidth.toPx()
        )
    }
}

//標簽,顏色隨翻頁進度漸變
@Composable
fun TabItem(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    content: @Composable () -> Unit,
    index: Int,
    count: Int,
    selectedColor: Color = AppColors.colorScheme.primary,
    unselectedColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    selectedFontSize: TextUnit = 18.sp,
    unselectedFontSize: TextUnit = 15.sp,
    selectedFontWeight: FontWeight = FontWeight.Bold,
    unselectedFontWeight: FontWeight = FontWeight.Normal,
) {
    // A tab reacts only while the fractional page position is within one page of it, clamped to
    // the valid page range.
    val start = max(index - 1, 0)
    val end = min(index + 1, count - 1)
    val pageOffset = pagerState.currentPage + pagerState.currentPageOffsetFraction
    val fraction = if (pageOffset >= start && pageOffset <= end) {
        // Example: for index 2 with pageOffset 1.6 the fraction is 1 − 0.4 = 0.6. At pageOffset
        // 3.0, tab 2 gets 0 and tab 3 gets 1.
        1f - abs(index - pageOffset)
    } else {
        0f
    }
    // Colour goes from unselected to selected as the fraction goes from 0 to 1.
    val color = lerp(unselectedColor, selectedColor, fraction)
    val fontSize = lerp(unselectedFontSize, selectedFontSize, fraction)
    val fontWeight = lerp(unselectedFontWeight, selectedFontWeight, fraction)
    // contentColor reaches the label Text through LocalContentColor, because that Text sets no
    // colour of its own.
    Surface(modifier = modifier, contentColor = color) {
        content()
    }
}

//評論載入模組
suspend fun loadComments(
    apiViewModel: ApiViewModel,
    mediaViewModel: MediaViewModel
) {
    // Comments load only when the playing episode has a bgm id; otherwise this returns without a
    // request.
    if (mediaViewModel.xThisEp.id != null) {
        // The comment request runs on the IO dispatcher, and the caller waits until the loader
        // finishes.
        withContext(Dispatchers.IO) {
            CommentsEpisodeLoader(apiViewModel, mediaViewModel)
        }
    }
}

/**
 * Black with a small alpha value, used for the line under the tab row.
 */
private val WatchDividerColor = Color(0x1A000000)

/**
 * Reads the state value, so any composable that calls this recomposes when fullscreen is toggled.
 */
fun isFullscreen() = fullscreen.value
