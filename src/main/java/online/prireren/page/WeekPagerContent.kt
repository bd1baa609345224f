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
 * Tab position i scrolls the pager to page i, so dayTitles must be in pager page order. todayIndex
 * is compared with the position, not with the day's string resource, and so is zero-based.
 */
@Composable
fun WeekPagerContent(
    dayTitles: List<Int>,
    pagerState: PagerState,
    scope: CoroutineScope,
    todayIndex: Int,
) {
    dayTitles.forEachIndexed { index, dayTitle ->
        Tab(
            selected = pagerState.currentPage == index,
            onClick = { scope.launch { pagerState.animateScrollToPage(index) } },
            text = {
                Text(
                    text = stringResource(dayTitle),
                    color = if (index == todayIndex) AppColors.colorScheme.primary else colorResource(R.color.black_alpha50),
                    fontWeight = if (index == todayIndex) FontWeight.Bold else FontWeight.Normal,
                )
            },
        )
    }
}
