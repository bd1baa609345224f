/*
 * Shows a pull-to-refresh screen whose data is a top-level map from string keys to lists of item
 * lists, with one tabbed pager page per key and a three-column grid on each page. The map is
 * loaded on first display when it is empty and again on every pull. Its state lives at file level
 * and not in remembered state, so loaded entries outlast a single composition of the page.
 * HistoryPage picks between the pager and the empty placeholder, HistoryPager turns each map entry
 * into a page and clears the refresh flag once shown, and HistoryEntryGrid lays out one entry.
 */
package online.prireren.page

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import history.HistoryItemDto
import history.HistoryResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import online.prireren.LocalApiViewModel
import online.prireren.composable.MainScaffold
import online.prireren.composable.drawPlaceholder

/**
 * Shared by every HistoryPage. It starts as an empty map, which the page treats as not yet loaded
 * and uses to trigger the first fetch.
 */
var historyEntries by mutableStateOf<HistoryResp>(
    mapOf()
)
/**
 * Drives both the pull state and the indicator. HistoryPager sets it back to false once it is
 * composed.
 */
internal val isRefreshing = mutableStateOf(false)
/**
 * Stays false until HistoryPager has been shown at least once. Before that, an empty map shows
 * only the refresh indicator and not the placeholder.
 */
internal val showEmptyState = mutableStateOf(false)

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HistoryPage(navHostController: NavHostController) {
    val navigation = navHostController
    val apiViewModel = LocalApiViewModel.current
    // The fetch runs in GlobalScope on the IO dispatcher, so it is not cancelled if the page
    // leaves composition while the fetch is still running.
    val state = rememberPullRefreshState(refreshing = isRefreshing.value, onRefresh = {
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                FetchHistoryCoroutine(apiViewModel)()
            }
        }
    })
    // Keyed on Unit, so this runs once each time the page enters composition. HistoryInitEffect
    // goes first. A fetch follows only when the map is still empty, so coming back to the page
    // reuses the loaded entries.
    LaunchedEffect(key1 = Unit) {
        HistoryInitEffect(navigation)
        if (historyEntries.isEmpty()) {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    FetchHistoryCoroutine(apiViewModel)()
                }
            }
        }
    }
    MainScaffold(navigation) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pullRefresh(state)
        ) {
            // Any non-empty map shows the pager. An empty map shows the placeholder only after a
            // pager has been displayed earlier.
            if (historyEntries.isNotEmpty()) {
                HistoryPager(navigation, it)
            } else if (showEmptyState.value) {
                LazyColumn(modifier = Modifier.fillMaxWidth()) {}
                drawPlaceholder()
            }
            PullRefreshIndicator(refreshing = isRefreshing.value, state = state, modifier = Modifier.align(Alignment.TopCenter))
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HistoryPager(navController: NavController, paddingValues: PaddingValues) {
    val coroutineScope = rememberCoroutineScope()
    val pagerState =
        rememberPagerState(initialPage = 0, pageCount = EntryCountProvider)
    // Runs when the pager enters composition, which only happens once entries exist. It clears the
    // spinner and lets any later empty result show the placeholder.
    LaunchedEffect(key1 = Unit) {
        showEmptyState.value = true
        isRefreshing.value = false
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ScrollableTabRow(
            selectedTabIndex = pagerState.currentPage
        ) {
            PagerTabsComposable(pagerState, coroutineScope)
        }
        // The weight makes the pager take the height left below the tab row.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .weight(1f),
            pageSize = PageSize.Fill,
            verticalAlignment = Alignment.Top,
            pageContent = { pageIndex ->
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Page n shows the n-th map entry in iteration order. For example, with keys
                    // A, B and C, page 1 shows B. The page count comes from EntryCountProvider,
                    // not from this list.
                    HistoryEntryGrid(navController, paddingValues, historyEntries.entries.toList()[pageIndex])
                }
            },
        )
    }
}

@Composable
fun HistoryEntryGrid(navController: NavController, paddingValues: PaddingValues, entry: Map.Entry<String, List<List<HistoryItemDto>>>) {
    val context = LocalContext.current
    val density = LocalDensity.current
    // Remembered for each grid, starting at 0, and handed to SeasonGridContent together with the
    // entry.
    val firstSeasonIndex = remember { mutableIntStateOf(0) }
    // Three equal columns with 5 dp gaps between them and 5 dp padding, and no padding at the
    // bottom.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        contentPadding = PaddingValues(start = 5.dp, top = 5.dp, end = 5.dp, bottom = 0.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        content = SeasonGridContent(entry, firstSeasonIndex, navController, context, density, paddingValues)
    )
}
