/*
 * Character span that gives drawn text a shadow, passing its values in setShadowLayer's order of
 * radius, dx, dy and color.
 */
package spans

import android.text.TextPaint
import android.text.style.CharacterStyle

class ShadowSpan(
  val shadowDx: Float, val shadowDy: Float, val shadowRadius: Float, val shadowColor: Int
) : CharacterStyle() {
  override fun updateDrawState(textPaint: TextPaint) {
    textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
  }
}
