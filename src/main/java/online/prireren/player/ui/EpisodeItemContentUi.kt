package online.prireren.player.ui

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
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
import online.prireren.composable.localizedTitle
import online.prireren.dto.resp.watch.season.EpisodeDto
import online.prireren.player.model.MediaViewModel
import online.prireren.ui.theme.AppColors

// The first commit's AppColors.selectedColor is not a member of AppColors; the theme's primary
// colour stands in for it.
private val EpisodeSelectedColor: Color = AppColors.colorScheme.primary

/**
 * One row of the player's episode list: the volume label and the localized title in a bordered
 * box; a tap plays the episode.
 */
@Composable
fun EpisodeItemContent(
    ep: EpisodeDto,
    context: Context,
    mv: MediaViewModel,
) {
    // The label is text_volume_number filled with ep.volume, then a space, then the localized
    // title.
    val epText = stringResource(R.string.text_volume_number, ep.volume) + " " + ep.title.localizedTitle(context)
    // The episode that is playing is highlighted. The border uses the same current-vid test as the
    // text color, so both change together.
    val color = if (mv.vid == ep.vid) EpisodeSelectedColor else colorResource(R.color.white_alpha100)
    Text(
        text = epText,
        // Clicking anywhere on the bordered box plays this episode through PlayEpisodeAction.
        modifier = Modifier
            .fillMaxWidth()
            .border(0.5.dp, color, RoundedCornerShape(2))
            .clickableComposed(onClick = PlayEpisodeAction(mv, ep))
            .padding(start = 5.dp, top = 5.dp, bottom = 5.dp),
        color = color,
        fontSize = 6.sp,
    )
}
