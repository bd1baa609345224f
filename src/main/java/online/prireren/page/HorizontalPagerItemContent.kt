/*
 * Builds the pager's page lambda: each page index selects the matching entry of Items and renders
 * it with bannerCard, passing the NavController through.
 */
package online.prireren.page

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

@OptIn(ExperimentalFoundationApi::class)
fun HorizontalPagerItemContent(navigation: NavController):
        @Composable PagerScope.(Int) -> Unit {
  return { page ->
    bannerCard(
      navigation,
      Items[page]
    )
  }
}
