/*
 * Renders one pager page by handing the navigation controller, padding and page index unchanged to
 * WeekdayItem. The function is private and adds no layout of its own.
 */
package online.prireren.page

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

@Composable
private fun PagerScope.HorizontalPagerItem(
    navigation: NavHostController,
    paddingValues: PaddingValues,
    page: Int,
) {
    WeekdayItem(
        navigation = navigation,
        paddingValues = paddingValues,
        page = page,
    )
}
