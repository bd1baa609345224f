package online.prireren.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import online.prireren.R
import online.prireren.Route
import online.prireren.ui.theme.AppColors

// The selected tab's colour: the theme's primary colour.
private val TabSelectedColor: Color = AppColors.colorScheme.primary

/**
 * A row of equally weighted tabs, one per item map. selectedItem holds the highlighted index, and
 * a tap rewrites it before navigating.
 */
@Composable
fun TabRowContent(
    items: List<Map<String, Int>>,
    selectedItem: MutableState<Int>,
    navigation: NavHostController,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .selectableGroup(),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // Tabs are emitted in list order. The position becomes the index that the tab's click
        // maps to a route.
        items.forEachIndexed { index, item ->
            // The selected tab uses the selected colour, and the others use black_alpha60. It is
            // the Surface's content colour, so the icon and the label both take it.
            val color = if (selectedItem.value == index) {
                TabSelectedColor
            } else {
                colorResource(R.color.black_alpha60)
            }
            // Every tab gets weight 1, so the row splits evenly. With 4 items each tab takes a
            // quarter of the width.
            Surface(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f),
                contentColor = color,
            ) {
                TabItemContent(index, navigation, selectedItem, item)
            }
        }
    }
}

/**
 * One tab drawn as an icon above a label. It needs "icon" and "name" entries, while "active" is
 * optional.
 */
@Composable
private fun TabItemContent(
    index: Int,
    navigation: NavHostController,
    selectedItem: MutableState<Int>,
    item: Map<String, Int>,
) {
    Column(
        modifier = Modifier.clickable(
            // The interaction source is created once on first composition and remembered. The
            // click and the ripple then share the same instance across recompositions.
            interactionSource = remember { MutableInteractionSource() },
            indication = ripple(bounded = false, color = TabSelectedColor),
        ) {
            // The index is written before the when, so the when always reads back this tab's
            // index.
            selectedItem.value = index
            // Indexes 0 to 3 map to Home, History, Schedule and Mine. Any other index falls back
            // to HomeRoute.
            when (selectedItem.value) {
                0 -> Route.HomeRoute.instance
                1 -> Route.HistoryRoute.instance
                2 -> Route.ScheduleRoute.instance
                3 -> Route.MineRoute.instance
                else -> Route.HomeRoute.instance
            }.navigate(navigation)
        },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The "active" icon is only used for the selected tab when the item has one
        val iconKey = if (selectedItem.value == index && item["active"] != null) "active" else "icon"
        // If the chosen key is missing from item, this throws NullPointerException.
        Icon(
            painter = painterResource(item[iconKey]!!),
            contentDescription = null,
            modifier = Modifier.width(20.dp),
        )
        // A missing "name" entry throws NullPointerException.
        Text(
            text = stringResource(item["name"]!!),
            fontSize = 10.sp,
        )
    }
}
