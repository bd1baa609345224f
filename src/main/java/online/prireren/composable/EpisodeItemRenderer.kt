/*
 * Draws one episode cell for a lazy row: a fixed-width rounded box with the volume label and a
 * one-line localized title. Both texts take the theme's primary color when the view model's vid
 * equals this episode's vid. Tapping the cell stores that vid through EpisodeClickAction, so the
 * highlight then marks the tapped episode.
 */
package online.prireren.composable

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import online.prireren.R
import online.prireren.dto.resp.watch.season.EpisodeDto
import online.prireren.player.model.MediaViewModel
import online.prireren.ui.theme.AppColors

/**
 * 剧集项渲染
 */
@Composable
fun LazyItemScope.EpisodeItemRenderer(
    items: List<EpisodeDto>,
    mvm: MediaViewModel,
    context: Context,
    index: Int,
) {
    run {
        // The index must lie within items; EpisodeRowBuilder passes items.size as the count, so
        // each index maps to exactly one episode.
        val dto = items[index]
        // clip comes before background so the tint fills only the rounded shape, and clickable
        // comes before padding so taps on the padded edge still count.
        Column(
            modifier = Modifier
                .width(120.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(colorResource(R.color.black_alpha5))
                .clickable(onClick = EpisodeClickAction(mvm, dto))
                .padding(vertical = 8.dp, horizontal = 10.dp)
        ) {
            Text(
                text = stringResource(R.string.text_volume_number, dto.volume),
                color = if (mvm.vid == dto.vid) bilibiliPink else Color.Unspecified,
                fontSize = 13.sp
            )
            // Ellipsis with one line cuts long titles to fit inside the 120 dp cell.
            Text(
                text = dto.title.localizedTitle(context),
                modifier = Modifier.padding(top = 2.dp),
                color = if (mvm.vid == dto.vid) bilibiliPink else Color.Unspecified,
                fontSize = 11.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * A top-level value, so the color is read once when the file initializes and not on each
 * composition.
 */
private val bilibiliPink = AppColors.colorScheme.primary
