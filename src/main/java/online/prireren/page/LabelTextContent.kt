/*
 * Draws a header row with a Label in the highlight colour, followed by a thin grey divider that
 * fills the rest of the row.
 */
package online.prireren.page

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import online.prireren.ui.theme.AppColors

@Composable
private fun DateHeader(labelText: Int) {
  Row(
    verticalAlignment = Alignment.CenterVertically,
    modifier = Modifier
      .fillMaxWidth()
      .padding(start = 10.dp, top = 5.dp, bottom = 5.dp)
  ) {
    // Row measures this child first at its own width, so the Box below receives only the remaining
    // width and the divider begins right after the label.
    Label(labelText, AppColors.highlight)
    // Cell separator.
    Box(modifier = Modifier.Companion.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
      HorizontalDivider(
        thickness = (0.5f).dp,
        modifier = Modifier.Companion.fillMaxWidth(),
        color = Color(0xFFB0B0B0)
      )
    }
  }
}
