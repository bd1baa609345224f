/*
 * Character span that sets underline and strike-through on drawn text; a false flag clears that
 * decoration.
 */
package spans

import android.text.TextPaint
import android.text.style.CharacterStyle

class DecorationSpan(
  val underlined: Boolean, val strikeThrough: Boolean
) : CharacterStyle() {
  override fun updateDrawState(textPaint: TextPaint) {
    textPaint.isUnderlineText = underlined
    textPaint.isStrikeThruText = strikeThrough
  }
}
