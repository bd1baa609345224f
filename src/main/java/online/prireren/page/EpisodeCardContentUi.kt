package online.prireren.page

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import home.HomeItemDto
import online.prireren.R
import online.prireren.composable.CoverImage
import online.prireren.composable.localizedTitle
import online.prireren.utils.MiscUtils

/**
 * One episode card: a cover box from EpisodeCoverContent above a column holding the title and a
 * row with the episode count and volume.
 */
@Composable
fun EpisodeCardContent(item: HomeItemDto, context: Context) {
    Column {
        // The cover ratio below, 1.7916666, is 43/24: a cover 172 wide is 96 high.
        // Cover card with a fixed aspect ratio
        Surface(modifier = Modifier.aspectRatio(1.7916666f)) {
            EpisodeCoverContent(item, context)
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(5.dp)
        ) {
            // With the appended newline, a one-line title still takes a second line.
            Text(
                text = item.title.localizedTitle(context) + "\n",
                fontSize = 13.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            // Row with the episode count and the optional volume
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 2.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // The formatted item.single value is followed by string resource text_play_count.
                Text(
                    text = MiscUtils.formatCount(context, item.single) + stringResource(R.string.text_play_count),
                    color = colorResource(R.color.black_alpha50),
                    fontSize = 11.sp,
                )
                val volume = item.volume
                // Only the exact string "0" hides the volume; any other value is formatted into
                // resource text_volume_number.
                if (volume != "0") {
                    Text(
                        text = stringResource(R.string.text_volume_number, volume),
                        color = colorResource(R.color.black_alpha50),
                        fontSize = 11.sp,
                    )
                }
            }
        }
    }
}

/**
 * Cover box: the cover image, then a column, row, column nesting that holds one badge per edition
 * tag.
 */
@Composable
private fun EpisodeCoverContent(item: HomeItemDto, context: Context) {
    CoverImage.showCover(
        context = context,
        uri = "https:" + item.cover,
        contentScale = ContentScale.Crop,
        withBackground = true,
    )
    Column(horizontalAlignment = Alignment.End) {
        Row {
            Column(horizontalAlignment = Alignment.End) {
                // One badge per tag; each tag map holds a string resource id and a color resource id
                for (tag in MiscUtils.getTagStyles(item.edition)) {
                    // A missing "text" or "color" key throws NullPointerException. An empty tag list
                    // shows no badges.
                    Text(
                        text = stringResource(tag["text"]!!),
                        modifier = Modifier
                            .padding(top = 5.dp)
                            // Only the first and last corner values are 10; the middle two are 0.
                            .background(
                                colorResource(tag["color"]!!),
                                RoundedCornerShape(topStart = 10.dp, topEnd = 0.dp, bottomEnd = 0.dp, bottomStart = 10.dp)
                            )
                            .padding(start = 6.dp, top = 1.dp, end = 4.dp, bottom = 1.dp),
                        color = colorResource(R.color.white_alpha100),
                        fontSize = 9.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}
