/*
 * Draws the resize section of a settings list: a thin divider, a label, then one clickable text
 * per entry of resizeList in a row. Each entry is a map whose "text" value must be an Int string
 * resource and whose "mode" value must be a ResizeMode. A click writes that mode to
 * mediaViewModel.settingsResizeMode, and any entry equal to the current setting is drawn in the
 * primary color.
 */
package online.prireren.player.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import online.prireren.R
import online.prireren.player.model.MediaViewModel
import online.prireren.player.model.ResizeMode
import app.util.clickableAction
import online.prireren.ui.theme.AppColors

public class ResizeSelectorItem(
    private val resizeList: List<Map<String, Any>>,
    private val mediaViewModel: MediaViewModel
) {
  @Composable
  public operator fun invoke(
    itemScope: LazyItemScope
  ) {
    // Thin divider line above the section
    Spacer(
      modifier = Modifier.padding(top = 8.dp, bottom = 8.dp).fillMaxWidth().height(0.5.dp).drawBehind {
        // The line runs at y 0 across the full measured width, so it lies along the top edge of
        // the 0.5 dp spacer.
        drawLine(color = AppColors.getDarkGrayColor(), start = Offset(0.0F, 0.0F), end = Offset(size.width, 0.0F))
      }
    )
    Column {
      Text(text = stringResource(R.string.player_settings_resize), modifier = Modifier.padding(start = 5.dp),
          color = colorResource(R.color.white_alpha80), fontSize = 6.sp)
      Row(horizontalArrangement = Arrangement.spacedBy(4.5.dp)) {
        // Entries appear left to right in list order, 4.5 dp apart; an empty list leaves only the
        // label.
        for (entry in resizeList) {
          // A missing key or a value of another type makes these casts throw during composition,
          // not at click time.
          Text(
            text = stringResource(entry.get("text") as Int),
            modifier = Modifier.clickableAction {
              mediaViewModel.settingsResizeMode = entry.get("mode") as ResizeMode
            }.padding(5.dp),
            color = (if (mediaViewModel.settingsResizeMode == entry.get("mode") as ResizeMode) AppColors.colorScheme.primary else colorResource(R.color.white_alpha100)),
            fontSize = 6.sp
          )
        }
      }
    }
  }
}
