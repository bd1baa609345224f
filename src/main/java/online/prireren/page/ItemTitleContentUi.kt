package online.prireren.page

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import banner.BannerItemDto
import online.prireren.R
import online.prireren.composable.CoverImage
import online.prireren.composable.localizedTitle

/**
 * Draws the banner cover, then a column that holds a row with the localized title.
 */
@Composable
fun ItemTitleContent(item: BannerItemDto, context: Context) {
    // Cover image
    CoverImage.showCover(
        context = context,
        uri = item.cover,
        contentScale = ContentScale.Crop,
        withBackground = true,
    )
    Column(verticalArrangement = Arrangement.Bottom) {
        // The row gets no modifier of its own.
        Row {
            // Colors are read from resources on every composition.
            // The background is a vertical gradient from transparent to black_alpha60, in that
            // order.
            Text(
                text = item.title.localizedTitle(context),
                modifier = Modifier
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                colorResource(R.color.transparent),
                                colorResource(R.color.black_alpha60)
                            )
                        )
                    )
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 35.dp, bottom = 6.dp),
                color = colorResource(R.color.white),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
