/*
 * Central palette: private color constants feed a Material 3 light scheme, and three getters
 * expose the gray, orange and dark gray values that sit outside the scheme.
 */
package online.prireren.ui.theme

import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

object AppColors {
    private val primaryColor = Color(0xFFFF7A5E)
    private val secondaryColor = Color(0xFF00A1D6)
    private val lightGrayColor = Color(0xFFD5D5D5)
    private val grayColor = Color(0xFF94999F)
    private val neutralGrayColor = Color(0xFF8D8D8D)
    private val darkGrayColor = Color(0xFF61666C)
    private val orangeColor = Color(0xFFFF7F24)


    /**
     * Only these seven roles are set; every other role keeps its lightColorScheme default.
     */
    val colorScheme = lightColorScheme(
        primary = primaryColor,
        primaryContainer = Color(0xFFFFBEB0),
        secondary = secondaryColor,
        secondaryContainer = Color(0xFF8EC3D5),
        background = Color(0xFFF1F2F4),
        surface = Color.White,
        surfaceVariant = Color.LightGray,
    )

    fun getGrayColor()=grayColor
    fun getOrangeColor()=orangeColor
    fun getDarkGrayColor()=darkGrayColor
}
