/*
 * Masks password input for display: each character becomes one fixed glyph drawn at 10sp, so the
 * shown text is exactly as long as the real one.
 */
package online.prireren.page

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.sp

object PasswordMaskTransformation : VisualTransformation {
    override fun filter(it: AnnotatedString): TransformedText {
        // Every character is shown as the same mask glyph
        val hidden = it.text.map { '\u3041' }.joinToString("")

        // The identity offset mapping is valid only because the masked text has exactly one glyph
        // per input character; a 5-character password shows 5 glyphs, and cursor offset 3 maps to
        // 3.
        return TransformedText(
            text = AnnotatedString(
                text = hidden,
                spanStyles = listOf(
                    AnnotatedString.Range(
                        item = SpanStyle(fontSize = 10.sp),
                        start = 0,
                        end = hidden.length
                    )
                ),
                paragraphStyles = emptyList()
            ),
            offsetMapping = OffsetMapping.Identity
        )
    }
}
