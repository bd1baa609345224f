/*
 * Sets the typeface both when drawing and when measuring text, so the laid-out widths match the
 * drawn glyphs.
 */
package spans

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class TypefaceSpan(val typeface: Typeface) : MetricAffectingSpan() {
  override fun updateDrawState(ds: TextPaint) {
    ds.typeface = typeface
  }

  override fun updateMeasureState(paint: TextPaint) {
    paint.typeface = typeface
  }
}
