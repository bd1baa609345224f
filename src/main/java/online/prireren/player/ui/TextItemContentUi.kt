package online.prireren.player.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import online.prireren.R
import online.prireren.composable.clickableComposed
import online.prireren.player.model.MediaViewModel
import online.prireren.ui.theme.AppColors

// The first commit's AppColors.selectedColor is not a member of AppColors; the theme's primary
// colour stands in for it.
private val TextSelectedColor: Color = AppColors.colorScheme.primary

/**
 * One subtitle language of the player's subtitle list (MediaViewModel.subLang[index]). A tap
 * selects it; the selected one is highlighted.
 */
@Composable
fun TextItemContent(
    text: String,
    index: Int,
    mv: MediaViewModel,
) {
    Text(
        text = text,
        modifier = Modifier
            .clickableComposed(onClick = SelectSubtitleIndexAction(mv, index))
            .padding(top = 5.dp, bottom = 5.dp),
        color = if (mv.subIndex == index) TextSelectedColor else colorResource(R.color.white_alpha100),
        fontSize = 6.sp,
    )
}
