/*
 * Shows a looping loading animation by cycling eight drawable frames in an Image, moving to the
 * next frame every 125 milliseconds.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import kotlinx.coroutines.delay
import online.prireren.R

@Composable
fun PlayerLoading(modifier: Modifier = Modifier){
    // The frame index is remembered across recompositions, so the animation keeps its place even
    // though the painter list is rebuilt on each composition.
    val currentImage: MutableIntState = remember { mutableIntStateOf(0) }
    val imageList: List<Painter> = listOf(
        painterResource(R.drawable.tv_loading_01),
        painterResource(R.drawable.tv_loading_02),
        painterResource(R.drawable.tv_loading_03),
        painterResource(R.drawable.tv_loading_04),
        painterResource(R.drawable.tv_loading_05),
        painterResource(R.drawable.tv_loading_06),
        painterResource(R.drawable.tv_loading_07),
        painterResource(R.drawable.tv_loading_08)
    )

    // Keyed on Unit, this loop starts once when the composable enters composition and is cancelled
    // at a delay when it leaves.
    LaunchedEffect(Unit) {
        delay(125)
        while (true) {
            // The modulo wraps the index back to the first frame: after index 7 comes (7 + 1) % 8
            // = 0.
            currentImage.intValue = (currentImage.intValue + 1) % imageList.size
            delay(125)
        }
    }

    Image(
        painter = imageList[currentImage.intValue],
        contentDescription = "",
        modifier = modifier,
        contentScale = ContentScale.Fit,
    )
}
