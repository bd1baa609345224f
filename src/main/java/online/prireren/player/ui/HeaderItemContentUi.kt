package online.prireren.player.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import online.prireren.R
import online.prireren.composable.clickableComposed
import online.prireren.player.model.MediaViewModel
import online.prireren.ui.theme.AppColors

// The first commit's AppColors.selectedColor is not a member of AppColors; the theme's primary
// colour stands in for it.
private val HeaderSelectedColor: Color = AppColors.colorScheme.primary

/**
 * The first entry of the player's subtitle list: "subtitles off". Highlighted while no subtitle is
 * selected (subIndex -1, which MediaUICC reads as off).
 */
@Composable
fun HeaderItemContent(
    mv: MediaViewModel,
) {
    Text(
        text = stringResource(R.string.player_settings_cc_close),
        // Clicking the header resets the index to -1, which gives it the selected color.
        modifier = Modifier
            .clickableComposed(onClick = ClearSubtitleIndexAction(mv))
            .padding(top = 5.dp, bottom = 5.dp),
        // Highlighted while no index is selected
        color = if (mv.subIndex == -1) HeaderSelectedColor else colorResource(R.color.white_alpha100),
        fontSize = 6.sp,
    )
}
