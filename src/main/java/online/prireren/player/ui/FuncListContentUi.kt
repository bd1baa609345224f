package online.prireren.player.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import online.prireren.R
import online.prireren.composable.clickableComposed
import online.prireren.player.model.MediaViewModel
import online.prireren.ui.theme.AppColors

// The first commit's AppColors.selectedColor is not a member of AppColors; the theme's primary
// colour stands in for it.
private val FuncSelectedColor: Color = AppColors.colorScheme.primary

/**
 * Lays out each entry of funcList as an icon over a label in one wrapping row; an empty list
 * leaves the row empty. Each entry maps "icon" and "text" to resource ids, "desc" to its name and
 * "func" to the () -> Unit a tap runs.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FuncListContent(
    funcList: List<Map<String, Any>>,
    mv: MediaViewModel,
) {
    FlowRow(modifier = Modifier) {
        // Each entry is an icon over its label; clicking it runs the entry's "func"
        for (map in funcList) {
            // Every entry needs a String desc, and a missing one makes the cast throw; only
            // bg_play and skip can be highlighted.
            val desc = map["desc"] as String
            // Entries whose feature is switched on use the selected color
            val color = if ((desc == "bg_play" && mv.settingsBgPlay) || (desc == "skip" && mv.settingsSkip)) {
                FuncSelectedColor
            } else {
                colorResource(R.color.white_alpha100)
            }
            Column(
                // The item modifier starts from the plain base modifier and adds this entry's
                // click.
                modifier = Modifier
                    .clickableComposed(onClick = InvokeFuncAction(map))
                    .padding(3.5.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The icon and text values must be Int resource ids; a missing key or another type
                // makes the cast throw.
                Icon(
                    painter = painterResource(map["icon"] as Int),
                    contentDescription = "",
                    modifier = Modifier.width(12.dp),
                    tint = color,
                )
                // The label reuses the icon's color, so both highlight together.
                Text(
                    text = stringResource(map["text"] as Int),
                    color = color,
                    fontSize = 5.sp,
                )
            }
        }
    }
}
