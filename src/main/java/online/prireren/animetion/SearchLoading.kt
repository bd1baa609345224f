/*
 * Shows a looping two-frame loading image: a coroutine launched once when the composable enters
 * composition advances a remembered index every 100 ms, and each change recomposes the Image with
 * the painter at that index.
 */
package online.prireren.animetion

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import kotlinx.coroutines.delay
import online.prireren.R

@Composable
fun SearchLoading(modifier: Modifier = Modifier) {
    // 要loop的圖片列表
    val imageList = listOf(
        painterResource(id = R.drawable.search_loading_0),
        painterResource(id = R.drawable.search_loading_1)
    )

    // 目前顯示的圖片索引
    var currentImageIndex by remember { mutableIntStateOf(0) }

    // 切換圖片的動畫
    LaunchedEffect(Unit) {
        // Runs until the composable leaves composition, which cancels the effect during its delay;
        // with two frames the index goes 0, 1, (1+1)%2 = 0, and so on.
        while (true) {
            // 設定每張圖片顯示的時間
            val imageDisplayDuration = 100L // 每張圖片顯示 0.1 秒

            // 等待指定時間後切換到下一張圖片
            delay(imageDisplayDuration)

            // 切換到下一張圖片
            currentImageIndex = (currentImageIndex + 1) % imageList.size
        }
    }
    // Crop scaling fills the modifier's bounds and cuts off frame edges whose aspect ratio
    // differs.
    Image(
        painter = imageList[currentImageIndex],
        contentDescription = "",
        modifier = modifier,
        contentScale = ContentScale.Crop,
    )
}
