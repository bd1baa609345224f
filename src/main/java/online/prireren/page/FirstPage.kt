package online.prireren.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import app.util.clickableAction
import banner.BannerItemDto
import kotlinx.coroutines.delay
import logger.logEvent
import online.prireren.LocalStoreViewModel
import online.prireren.R
import online.prireren.Route
import online.prireren.composable.CoverImage

/**
 * Seconds the splash picture stays before home opens by itself; the skip button counts them down.
 */
private const val SPLASH_SECONDS = 3

/**
 * How long the start page waits for the app config (fetched by MainActivity at start) before it
 * opens home without a splash.
 */
private const val CONFIG_WAIT_MS = 3000L

/**
 * The start destination. Once the config is in, its splash (config.adv) is shown with a skip
 * button; home opens after SPLASH_SECONDS, on skip, or at once when the config has no splash. A tap
 * on the picture opens home and then the splash's target the way a banner tap does (ItemClickAction:
 * way 1 web view, 2 browser, 3 watch), so Back from the target leads home.
 */
@Composable
fun FirstPage(navHostController: NavHostController) {
    val context = LocalContext.current
    val storeViewModel = LocalStoreViewModel.current
    val config = storeViewModel.config
    // Set once home has been opened, so skip, the timer and a tap open it only once.
    val left = remember { mutableStateOf(false) }
    var remaining by remember { mutableIntStateOf(SPLASH_SECONDS) }

    val goHome = {
        if (!left.value) {
            left.value = true
            Route.HomeRoute.instance.navigate(navHostController)
        }
    }

    LaunchedEffect(Unit) {
        logEvent(context, "first", "init")
    }

    // Restarts when the config arrives, which ends the wait for it.
    LaunchedEffect(config.ready) {
        if (!config.ready) {
            delay(CONFIG_WAIT_MS)
        } else if (config.adv != null) {
            while (remaining > 0) {
                delay(1000)
                remaining--
            }
        }
        goHome()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.item_bg))
    ) {
        val adv = config.adv
        if (config.ready && adv != null) {
            CoverImage.showCover(
                context = context,
                uri = adv.pic,
                modifier = Modifier
                    .fillMaxSize()
                    .clickableAction {
                        if (!left.value) {
                            goHome()
                            ItemClickAction(
                                BannerItemDto(way = adv.way, cover = adv.pic, url = adv.url, vid = adv.vid),
                                navHostController,
                                context,
                            ).invoke()
                        }
                    },
                contentScale = ContentScale.Crop,
            )
            Text(
                text = stringResource(R.string.first_skip) + " " + remaining,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .statusBarsPadding()
                    .padding(top = 15.dp, end = 15.dp)
                    .background(colorResource(R.color.black_alpha40), RoundedCornerShape(15.dp))
                    .clickableAction { goHome() }
                    .padding(start = 12.dp, top = 5.dp, end = 12.dp, bottom = 5.dp),
                color = colorResource(R.color.white),
                fontSize = 13.sp,
            )
        }
    }
}
