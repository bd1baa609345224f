/*
 * Draws the playback section of a settings list: a thin divider, a label, then one clickable text
 * per entry of typeList in a row. Each entry is a map whose "text" value must be an Int string
 * resource and whose "mode" value must be a PlayMode. A click writes that mode to
 * mediaViewModel.settingsPlayMode, and any entry equal to the current setting is drawn in the
 * primary color.
 */
package online.prireren.player.ui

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
import online.prireren.player.model.PlayMode
import app.util.clickableAction
import online.prireren.ui.theme.AppColors

public class TypeSelectorItem(
    private val typeList: List<Map<String, Any>>,
    private val mediaViewModel: MediaViewModel
) {
  @Composable
  public operator fun invoke(
    itemScope: LazyItemScope
  ) {
    // Thin divider line above the section
    Spacer(
      modifier = Modifier.padding(top = 6.dp, bottom = 8.dp).fillMaxWidth().height(0.5.dp).drawBehind {
        // The line runs at y 0 across the full width, so it lies along the top edge of the 0.5 dp
        // spacer.
        drawLine(color = AppColors.getDarkGrayColor(), start = Offset(0.0F, 0.0F), end = Offset(size.width, 0.0F))
      }
    )
    Column {
      Text(text = stringResource(R.string.player_settings_playback), modifier = Modifier.padding(start = 5.dp),
          color = colorResource(R.color.white_alpha80), fontSize = 6.sp)
      Row(modifier = Modifier.padding(start = 0.5.dp)) {
        // With no row spacing, the 4.5 dp padding on each item alone separates the entries, in
        // list order.
        for (entry in typeList) {
          // Highlighting compares by equality, so duplicate modes in the list are all highlighted
          // together.
          Text(
            text = stringResource(entry.get("text") as Int),
            modifier = Modifier.clickableAction {
              mediaViewModel.settingsPlayMode = entry.get("mode") as PlayMode
            }.padding(4.5.dp),
            color = (if (mediaViewModel.settingsPlayMode == entry.get("mode") as PlayMode) AppColors.colorScheme.primary else colorResource(R.color.white_alpha100)),
            fontSize = 6.sp
          )
        }
      }
    }
  }
}
