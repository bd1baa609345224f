/*
 * Builds the home screen in Jetpack Compose: a two-column grid of home items, headed by a banner
 * pager that scrolls on its own, inside a pull-to-refresh box, plus an announcement dialog and an
 * update dialog. Page data and dialog flags live in top-level Compose state, so they outlive any
 * single HomePage composition, and any code that writes them makes the screen recompose. On first
 * entry HomePage starts a load if the item list is empty, and each config change decides which
 * dialogs open. Back presses use a two-step exit. refreshData runs the config load and then the
 * home API load, in that order, on the IO dispatcher.
 */
package online.prireren.page

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import logger.logEvent
import banner.BannerItemDto
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Precision
import home.HomeItemDto
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import online.prireren.LocalApiViewModel
import online.prireren.LocalDBViewModel
import online.prireren.LocalStoreViewModel
import online.prireren.R
import online.prireren.api.model.ApiViewModel
import online.prireren.composable.MainScaffold
import online.prireren.composable.drawPlaceholder
import online.prireren.store.model.StoreViewModel

/**
 * These are snapshot state holders at file level, not tied to a composition. Every HomePage and
 * its helpers read the same values, and a write from any thread or coroutine recomposes the
 * composables that read them.
 */
var bannerItems by mutableStateOf(emptyList<BannerItemDto>())
var homeItems by mutableStateOf(listOf<HomeItemDto>())
var refreshing by mutableStateOf(false)
var showEmptyHint by mutableStateOf(false)
var announceChecked by mutableStateOf(false)
var showAnnounceDialog by mutableStateOf(false)
var updateChecked by mutableStateOf(false)
var showUpdateDialog by mutableStateOf(false)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun announceDialog(navigation: NavController) {


    val context = LocalContext.current

    val scope = rememberCoroutineScope()
    val dbViewModel = LocalDBViewModel.current
    val storeViewModel = LocalStoreViewModel.current


    // Opens only while showAnnounceDialog is true. The dismiss and confirm handlers are values
    // built outside this function, and the confirm handler is given the scope and both view
    // models.
    AlertDialog(
        onDismissRequest = AnnounceDialogDismiss,
        confirmButton = {
            TextButton(onClick = AnnounceDialogConfirm(scope, dbViewModel, storeViewModel)) {
                Text(stringResource(R.string.home_announce_button))
            }
        },
        modifier = Modifier.background(colorResource(R.color.main_color), AlertDialogDefaults.shape),
        title = {
            Text(
                stringResource(R.string.home_announce_title),
                style = MaterialTheme.typography.headlineMedium
            )
        },
        text = {
            Box(modifier = Modifier.heightIn(max = 200.dp)) {
                // The max height of 200 dp on the enclosing Box makes a long announcement scroll
                // inside the dialog instead of stretching it past the screen.
                LazyColumn(content = AnnounceLazyColumnContent(storeViewModel, context, navigation))
            }
        }
    )


}

@OptIn(ExperimentalMaterialApi::class, DelicateCoroutinesApi::class)
@Composable
fun HomePage(navHostController: NavHostController) {
    val navigation: NavController = navHostController

    val context = LocalContext.current

    val dbViewModel = LocalDBViewModel.current
    val apiViewModel = LocalApiViewModel.current
    val storeViewModel = LocalStoreViewModel.current


    // This is remembered per composition, so it starts at true each time the page is entered.
    // BackHandler below reads it both as its enabled flag and as the guard inside its callback.
    var backEnabled by remember { mutableStateOf(true) }

    // The indicator follows the shared refreshing flag. A pull only launches PullRefreshSuspend
    // and does not set the flag here.
    val pullRefreshState = rememberPullRefreshState(refreshing, {
        GlobalScope.launch {
            PullRefreshSuspend(apiViewModel, storeViewModel)
        }
    })
    // The callback is empty, so the app continues the same way whether the user grants or denies
    // the permission.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }

    LaunchedEffect(Unit) {
        logEvent(navigation.context, "home", "init")
        // POST_NOTIFICATIONS became a runtime permission in API 33 (TIRAMISU). On older releases
        // the request is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            launcher.launch("android.permission.POST_NOTIFICATIONS")
        }
        // `homeItems` is file-level, so coming back to the page reuses loaded items. A fetch starts
        // only when the list is still empty.
        if (homeItems.isEmpty()) {
            GlobalScope.launch {
                HomePageLoadCoroutine(apiViewModel, storeViewModel)()
            }
        }
    }

    // The effect is keyed on the config value, so it runs again whenever storeViewModel.config
    // changes. A new config can open the update dialog only while updateChecked is still false.
    LaunchedEffect(storeViewModel.config) {
        // 记录的版本有效时只显示一次更新内容
        if (!updateChecked && storeViewModel.config.app.version != "" && storeViewModel.config.app.version != "1.0.0") {
            updateChecked = true
            showUpdateDialog = true
        }
        // `announceChecked` is set to true by AnnounceVisibilityCheck and never reset in this file.
        if (!announceChecked) {
            // The announcement check runs on the IO dispatcher, which keeps its work off the main
            // thread during composition effects.
            withContext(Dispatchers.IO) {
                AnnounceVisibilityCheck(storeViewModel, dbViewModel)()
            }
        }
    }

    // 第一次返回只提示，两秒内再次返回才退出
    BackHandler(backEnabled) {
        // Setting the flag to false also turns off this BackHandler. A second press within the
        // 2000 ms window then goes to the next back handler instead of showing the toast again.
        if (backEnabled) {
            backEnabled = false
            Toast.makeText(context, R.string.back_twice_exit, Toast.LENGTH_SHORT).show()
            // The Handler is bound to the main looper, so the reset to true is posted on the UI
            // thread two seconds later, even if the page has left the composition by then.
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({ backEnabled = true }, 2000L)
        }
    }

    MainScaffold(navHostController) { pv ->
        Box(modifier = Modifier.fillMaxWidth().pullRefresh(state = pullRefreshState)) {
            // When the list is empty and showEmptyHint is false, only the refresh indicator is
            // drawn.
            if (homeItems.isNotEmpty()) {
                homeGrid(navigation, pv)
            } else if (showEmptyHint) {
                // The empty hint sits in a full-size LazyColumn, so the pull gesture still has
                // scrollable content to drag.
                LazyColumn(modifier = Modifier.fillMaxSize(), content = EmptyLazyColumnContent)
                drawPlaceholder()
            }
            // It is declared last in the Box, so it draws on top of the grid or the empty hint.
            PullRefreshIndicator(
                refreshing,
                pullRefreshState,
                Modifier.align(Alignment.TopCenter)
            )
        }
    }

    // Both dialogs are composed after the scaffold. If both flags are set, both dialogs are shown
    // at once.
    if (showAnnounceDialog) {
        announceDialog(navigation = navigation)
    }

    if (showUpdateDialog) {
        updateDialog(navigation)
    }

}


@Composable
fun homeGrid(navigation: NavController, paddingValues: PaddingValues) { // 布局
    // The grid has two fixed columns with 5 dp gaps. Its bottom content padding is zero because
    // the trailing item adds the scaffold padding instead.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        contentPadding = PaddingValues(start = 5.dp, top = 5.dp, end = 5.dp, bottom = 0.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        // The banner takes a whole line (maxLineSpan, which is 2 here) and is left out entirely
        // when there are no banners.
        if (bannerItems.isNotEmpty()) {
            item(span = { GridItemSpan(maxLineSpan) }) {
                bannerPager(navigation)
            }
        }

        items(homeItems) { item -> itemCard(navigation, item) }

        // This full-width last item receives the scaffold padding values, so it adds space after
        // the final row.
        item(span = { GridItemSpan(maxLineSpan) }) {
            PaddingItemContent(paddingValues)
        }
    }


}


@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun updateDialog(navigation: NavController) {
    // Opens only while showUpdateDialog is true. It has no title, and its confirm handler is built
    // from the NavController.
    AlertDialog(
        onDismissRequest = UpdateDialogDismiss,
        confirmButton = {
            TextButton(onClick = UpdateDialogConfirm(navigation)) {
                Text(stringResource(R.string.home_client_new_version_button))
            }
        },
        modifier = Modifier.background(colorResource(R.color.main_color), AlertDialogDefaults.shape),
        text = {
            Text(stringResource(R.string.home_client_new_version))
        }
    )
}

@Composable
private fun bannerCard(navigation: NavController, item: BannerItemDto) {

    val context = LocalContext.current

    // The whole page surface is clickable. The click action is built from the banner item, the
    // navigation controller and the context.
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .clickable(onClick = ItemClickAction(item, navigation, context)),
        shape = RoundedCornerShape(5)
    ) {
        ItemTitleContent(item, context)
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun bannerPager(navigation: NavController) {
    val scope = rememberCoroutineScope()
    // The page count is a lambda, so the pager reads bannerItems.size again when the list changes.
    // The bannerItems[page] lookup below depends on that count matching the list.
    val pagerState = rememberPagerState { bannerItems.size }
    // 轮播图自动翻页
    AutoScrollEffect(pagerState, scope)
    // The height is derived from the width, for example a 356 dp wide grid line gives a banner
    // about 200 dp tall.
    Box(
        modifier = Modifier
            .aspectRatio(1.7820739f)
            .clip(RoundedCornerShape(5))
    ) {
        HorizontalPager(state = pagerState, pageSpacing = 7.dp) { page ->
            bannerCard(navigation, bannerItems[page])
        }
        Row(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 6.dp, bottom = 8.dp)
        ) {
            // Each indicator is one dot per banner. The current page shows as an 8 dp wide rounded
            // bar, and the others show as 4 dp circles at half-white color.
            for (index in 0 until bannerItems.size) {
                val selected = index == pagerState.currentPage
                Box(
                    modifier = Modifier
                        .padding(start = 2.dp, end = 2.dp)
                        .width(if (selected) 8.dp else 4.dp)
                        .height(4.dp)
                        .clip(if (selected) RoundedCornerShape(2.dp) else CircleShape)
                        .background(
                            if (selected) colorResource(R.color.main_color) else colorResource(R.color.white_alpha50),
                            if (selected) RoundedCornerShape(2.dp) else CircleShape
                        )
                )
            }
        }
    }
}

@Composable
private fun itemCard(navigation: NavController, item: HomeItemDto) {
    val context = LocalContext.current
    // The shadow is applied before clickable in the modifier chain, so the click ripple stays
    // inside the card bounds instead of covering the shadow.
    Card(
        modifier = Modifier
            .shadow(5.dp, ambientColor = Color.Gray, spotColor = Color.Gray)
            .clickable(onClick = NavigateToItemAction(navigation, item)),
        shape = RoundedCornerShape(5.dp)
    ) {
        EpisodeCardContent(item, context)
    }


}

/**
 * The two withContext blocks run one after the other, so the home API load starts only after the
 * config step returns.
 */
internal suspend fun refreshData(apiViewModel: ApiViewModel, storeViewModel: StoreViewModel) {
    withContext(Dispatchers.IO) {
        // If `HomeConfigLoader` throws, `HomePageApiLoader` is skipped and the exception leaves the
        // caller's coroutine.
        HomeConfigLoader(storeViewModel, apiViewModel)
    }
    withContext(Dispatchers.IO) {
        HomePageApiLoader.load(apiViewModel, storeViewModel)
    }
}
