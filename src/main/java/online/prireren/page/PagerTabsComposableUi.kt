/*
 * Builds one Tab for each entry of historyEntries, labelled with the entry's key followed by the
 * history_tab_year string. A tab is drawn in the primary color and bold when its index equals the
 * pager's current page. Clicking a tab animates the pager to that index on the given scope.
 */
package online.prireren.page

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import online.prireren.R
import online.prireren.ui.theme.AppColors

/**
 * The tabs of the history pager: one tab per history entry.
 */
@Composable
fun PagerTabsComposable(pagerState: PagerState, scope: CoroutineScope) {
    // The tab at position i scrolls to page i, so tabs match pages only if the pager lists the
    // entries in this same iteration order.
    historyEntries.entries.toList().forEachIndexed { index, entry ->
        Tab(
            selected = pagerState.currentPage == index,
            onClick = { scope.launch { pagerState.animateScrollToPage(index) } },
            text = {
                Text(
                    text = entry.key.toString() + stringResource(R.string.history_tab_year),
                    color = if (index == pagerState.currentPage) AppColors.colorScheme.primary else colorResource(R.color.black_alpha50),
                    fontWeight = if (index == pagerState.currentPage) FontWeight.Bold else FontWeight.Normal,
                )
            }
        )
    }
}
