/*
 * Supplies text styles and font families built from bundled font resources; only typography
 * reaches MaterialTheme, while the three named families are public for direct use.
 */
package online.prireren.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import online.prireren.R

object AppTypography {
    /**
     * Only bodyLarge is overridden; the other text styles keep their Material 3 defaults.
     */
    val typography = Typography(
        bodyLarge = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily.Default,
        )
    )

    init {
        FontFamily(Font(R.font.d_din_bold))
    }

    /**
     * Each family wraps one font resource, so any weight or style request falls back to that
     * single face.
     */
    val fontFamily = FontFamily(
        listOf(
            Font(R.font.din_medium),
        )
    )

    init {
        FontFamily(Font(R.font.xx_din_regular))
    }

    val secondaryFontFamily = FontFamily(
        listOf(
            Font(R.font.lucida_console),
        )
    )
    val tertiaryFontFamily = FontFamily(
        listOf(
            Font(R.font.makinas_4_flat),
        )
    )

}
