package online.prireren.ui.theme

import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

import i0.g_2

object AppShapes {
    /**
     * Small and medium share the 4.dp argument, while large passes 0.dp.
     */
    val shapes = Shapes(
        small = g_2.a(4.dp),
        medium = g_2.a(4.dp),
        large = g_2.a(0.dp)
    )
}
