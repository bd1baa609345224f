/*
 * Shows a fallback error image centred across the width, placed in a column that splits its height
 * between a spacer and the image row.
 */
package online.prireren.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import online.prireren.R

/**
 * 图片占位组件
 */
@Composable
fun drawPlaceholder() {
    Column {
        // Weights 1 and 8 split the free height in ninths; for example, 900 dp gives 100 dp of
        // space above and 800 dp for the row.
        Spacer(modifier = Modifier.weight(1F))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(8F),
            horizontalArrangement = Arrangement.Center
        ) {
            // The image is fixed at 230 dp and cropped to fill that square, whatever the
            // drawable's own size.
            Image(
                painter = painterResource(id = R.drawable.ic_image_error),
                contentDescription = "",
                Modifier.size(230.dp),
                contentScale = ContentScale.Crop
            )
        }
    }
}
