package online.prireren.ui.theme

import androidx.compose.foundation.o_2
import androidx.compose.material3.Typography
import androidx.compose.runtime.n3_2
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.b0_2
import androidx.compose.ui.text.font.l_2
import androidx.compose.ui.text.font.r_2
import androidx.compose.ui.text.font.s_2

import kotlin.collections.n_2

object AppTypography {
    /**
     * Only bodyLarge is overridden; the other Typography styles keep their Material defaults.
     */
    val typography = Typography(
        bodyLarge = TextStyle(
            fontSize = o_2.o(16),
            fontWeight = b0_2.x,
            fontFamily = l_2.e,
        )
    )

    // Font resources are referenced by their raw resource ids.
    init {
        n3_2.a(r_2.a(2131296256))
    }

    val fontFamily = s_2(
        n_2.G0(
            arrayOf(
                r_2.a(2131296257),
            )
        )
    )

    /**
     * Object initializers run top to bottom, so this runs after fontFamily is built and before
     * secondaryFontFamily.
     */
    init {
        n3_2.a(r_2.a(2131296261))
    }

    val secondaryFontFamily = s_2(
        n_2.G0(
            arrayOf(
                r_2.a(2131296258),
            )
        )
    )
    val tertiaryFontFamily = s_2(
        n_2.G0(
            arrayOf(
                r_2.a(2131296259),
            )
        )
    )

}
