package online.prireren.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object AppTypography {
    /**
     * Only bodyLarge is overridden; the other Typography styles keep their Material defaults.
     */
    val typography = Typography(
        bodyLarge = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily.Default,
        )
    )

    // Font resources are referenced by their raw resource ids.
    init {
        FontFamily(Font(2131296256))
    }

    val fontFamily = FontFamily(
        listOf(
            *arrayOf(
                Font(2131296257),
            )
        )
    )

    /**
     * Object initializers run top to bottom, so this runs after fontFamily is built and before
     * secondaryFontFamily.
     */
    init {
        FontFamily(Font(2131296261))
    }

    val secondaryFontFamily = FontFamily(
        listOf(
            *arrayOf(
                Font(2131296258),
            )
        )
    )
    val tertiaryFontFamily = FontFamily(
        listOf(
            *arrayOf(
                Font(2131296259),
            )
        )
    )

}
