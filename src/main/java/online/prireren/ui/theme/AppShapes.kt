/*
 * Material 3 corner shapes: small and medium components get 4dp rounded corners, and large ones
 * stay square.
 */
package online.prireren.ui.theme

import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

import androidx.compose.foundation.shape.RoundedCornerShape

object AppShapes {
    val shapes = Shapes(
        small = RoundedCornerShape(4.dp),
        medium = RoundedCornerShape(4.dp),
        large = RoundedCornerShape(0.dp)
    )
}
