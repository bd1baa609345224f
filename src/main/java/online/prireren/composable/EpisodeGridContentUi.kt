package online.prireren.composable

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import online.prireren.R
import online.prireren.player.model.MediaViewModel
import online.prireren.ui.theme.AppColors

// The playing episode's highlight: the theme's primary colour.
private val EpisodeHighlightColor: Color = AppColors.colorScheme.primary

/**
 * Fills a lazy vertical grid with one cell per episode of the current season; tapping a cell plays
 * that episode. Pass the result as LazyVerticalGrid's content.
 */
internal fun EpisodeGridContent(
    mediaViewModel: MediaViewModel,
    context: Context,
): LazyGridScope.() -> Unit = {
    // The list is read once, so the item count, the content types and the items all use the same
    // list and every index stays in range.
    val episodes = seasonInfo.value.eps
    items(episodes) { ep ->
        Column(
            modifier = Modifier
                .width(120.dp)
                .clip(RoundedCornerShape(4))
                .background(colorResource(R.color.black_alpha5))
                // The handler holds the episode itself rather than its index, so a tap plays this
                // vid even if the list changes afterwards.
                .clickableComposed(onClick = EpisodeClickAction(mediaViewModel, ep))
                // The cell has 10 of inner padding on the left and right and 8 on the top and
                // bottom.
                .padding(horizontal = 10.dp, vertical = 8.dp),
        ) {
            // The label is highlighted only when this episode's vid is the one currently playing.
            Text(
                text = stringResource(R.string.text_volume_number, ep.volume),
                color = if (mediaViewModel.vid == ep.vid) EpisodeHighlightColor else Color.Unspecified,
                fontSize = 12.sp,
            )
            // The current vid is read again here, so the subtitle is coloured by the same rule as
            // the label. The trailing line break keeps every cell two lines tall.
            Text(
                text = ep.title.localizedTitle(context) + "\n",
                modifier = Modifier.padding(top = 2.dp),
                color = if (mediaViewModel.vid == ep.vid) EpisodeHighlightColor else Color.Unspecified,
                fontSize = 13.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}
