/*
 * Draws a square checkbox whose colors follow the checked flag and reports taps to the caller. It
 * keeps no state of its own, so a tap only changes its look once the caller passes the new value
 * back in. An outline is always drawn, and a filled square with a white check mark is layered over
 * it only while checked.
 */
package online.prireren.composable

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.util.clickableAction
import androidx.compose.foundation.layout.size
import online.prireren.R
import online.prireren.ui.theme.AppColors

@Composable
fun CheckBox(
  checked: Boolean,
  onCheckedChange: (Boolean) -> Unit,
  modifier: Modifier = Modifier,
  width: Dp = 20.dp,
  borderWidth: Dp = 1.dp
) {
  val checkedColor = AppColors.colorScheme.primary
  val uncheckedColor = colorResource(R.color.black_alpha20)

  // The size modifier makes the box a square with side width, so both canvases get equal width and
  // height; a tap calls onCheckedChange(!checked) and toggles nothing here.
  Box(
    modifier = modifier
      .clickableAction { onCheckedChange(!checked) }
      .size(width), contentAlignment = Alignment.Center
  ) {
    // Outlined rounded square
    Canvas(modifier = Modifier.fillMaxSize()) {
      // Inset from 1/6 to 7/8 of each side: at the default 20dp the square starts at about 3.33dp
      // and spans 17/24 of the side, about 14.17dp, ending at 17.5dp.
      drawRoundRect(
        color = if (checked) checkedColor else uncheckedColor,
        topLeft = Offset(size.width / 6, size.height / 6),
        size = Size(
          size.width * 7 / 8 - size.width / 6,
          size.height * 7 / 8 - size.height / 6
        ),
        cornerRadius = CornerRadius(1.dp.toPx(), 1.dp.toPx()),
        style = Stroke(borderWidth.toPx())
      )
    }

    // Filled square with a check mark
    if (checked) {
      Canvas(modifier = Modifier.fillMaxSize()) {
        drawRoundRect(
          color = checkedColor,
          topLeft = Offset(size.width / 6, size.height / 6),
          size = Size(
            size.width * 7 / 8 - size.width / 6,
            size.height * 7 / 8 - size.height / 6
          ),
          cornerRadius = CornerRadius(1.dp.toPx(), 1.dp.toPx()),
          style = Fill
        )

        // Short stroke of the check mark, ending at (0.4, 0.7) where the long stroke starts so the
        // two meet; both are borderWidth plus 0.5dp wide, 1.5dp by default.
        drawLine(
          color = Color.White,
          start = Offset(size.width * 0.3f, size.height * 0.6f),
          end = Offset(size.width * 0.4f, size.height * 0.7f),
          strokeWidth = (borderWidth + 0.5.dp).toPx(),
          cap = StrokeCap.Round
        )
        drawLine(
          color = Color.White,
          start = Offset(size.width * 0.4f, size.height * 0.7f),
          end = Offset(size.width * 0.75f, size.height * 0.35f),
          strokeWidth = (borderWidth + 0.5.dp).toPx(),
          cap = StrokeCap.Round
        )
      }
    }
  }
}
