/*
 * Returns the tab row's indicator lambda, which places the indicator under the tab at the pager's
 * current page. It uses the primary colour only while that page equals todayIndex, and grey on
 * every other page.
 */
package online.prireren.page

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import online.prireren.ui.theme.AppColors

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TabIndicatorContent(pagerState: PagerState, todayIndex: Int): @Composable (List<TabPosition>) -> Unit =
  { tabPositions: List<TabPosition> ->
    val indicatorColor = if (pagerState.currentPage == todayIndex) {
      // tabPositions needs an entry for every pager page, because the current page is used
      // directly as the index into it.
      AppColors.colorScheme.primary
    } else {
      Color(0xFFCCCCCC)
    }
    TabRowDefaults.Indicator(
      Modifier.tabIndicatorOffset(
        tabPositions[pagerState.currentPage]
      ), color = indicatorColor
    )
  }
