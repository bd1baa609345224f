/*
 * Shows the images from StoreViewModel as a swipeable gallery that starts at the stored index, and
 * lets each page be zoomed. A single tap flips a remembered fullScreen flag. A LaunchedEffect
 * keyed on that flag then hides or shows the status and navigation bars. On entry, the window is
 * set to draw behind the system bars with its own bar colors. A DisposableEffect restores the
 * insets, the cutout mode and the bar colors when the screen leaves composition. The composable
 * must run inside an Activity, with both view-model locals provided.
 */
package online.prireren.page

import android.app.Activity
import android.view.WindowManager
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.NavHostController
import nl.birdly.zoombox.MutableZoomState
import nl.birdly.zoombox.ZoomState
import nl.birdly.zoombox.zoomable
import nl.birdly.zoombox.gesture.tap.TapHandler
import nl.birdly.zoombox.gesture.tap.ZoomOnDoubleTapHandler
import nl.birdly.zoombox.gesture.transform.TransformGestureHandler
import online.prireren.ViewModelLocals
import online.prireren.R
import online.prireren.composable.CoverImage
import online.prireren.player.model.MediaViewModel
import online.prireren.store.model.StoreViewModel
import online.prireren.ui.theme.AppColors

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FullImage(
    navHostController: NavHostController,
) {
    val navigation = navHostController
    val context = LocalContext.current
    // The cast throws if the composition's context is not an Activity itself, so a wrapped context
    // will not work here.
    val activity = (context as Activity)
    val window = activity.window
    val mediaViewModel: MediaViewModel = ViewModelLocals.mediaViewModel.current
    val storeViewModel: StoreViewModel = ViewModelLocals.storeViewModel.current
    val currentIndex = storeViewModel.fullScreenImageIndex
    // initialPage is read only when the state is first remembered, so later changes to
    // fullScreenImageIndex do not move the pager. The pageCount lambda reads the list size on each
    // call: a list of 4 gives pages 0 to 3.
    val pagerState = rememberPagerState(initialPage = currentIndex, pageCount = {
        storeViewModel.fullScreenImageList.size
    })

    var fullScreen by remember { mutableStateOf(false) }

    // Runs on the first composition with false, which shows the bars, and again on every toggle.
    // The short-edges cutout mode set in the true branch lets content extend into the display
    // cutout while the bars are hidden.
    LaunchedEffect(fullScreen) {
        if (fullScreen) {
            val controller = WindowCompat.getInsetsController(window, window.decorView)
            val params = window.attributes
            params.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            // Reassigning attributes is what applies the changed cutout mode to the window;
            // editing params alone does not.
            window.attributes = params
            controller.hide(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
            // While the bars are hidden, an edge swipe shows them temporarily without leaving full
            // screen.
            controller.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        } else {
            val controller = WindowCompat.getInsetsController(window, window.decorView)
            controller.show(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
            controller.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    // Keyed on Unit, so the route check runs once per entry into composition, and the cleanup runs
    // once on exit.
    DisposableEffect(Unit) {
        // The watch page is left (exitWatchPage) only for the watch route; dispose does not undo it.
        val isWatchRoute = navigation.currentBackStackEntry?.destination?.route == "watch/{vid}"
        if (isWatchRoute) {
            mediaViewModel.exitWatchPage(true)
        }
        // Undoes the window changes made on entry and by the fullScreen effect, and puts the theme
        // background color back on the status bar.
        onDispose {
            val params = window.attributes
            params.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
            window.attributes = params


            val controller = WindowCompat.getInsetsController(window, window.decorView)
            controller.show(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars());
            controller.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

            WindowCompat.setDecorFitsSystemWindows(window, true)
            window.statusBarColor = AppColors.colorScheme.background.toArgb()
            window.navigationBarColor = Color.Transparent.toArgb()
        }
    }

    // 设置系统状态栏颜色
    WindowCompat.setDecorFitsSystemWindows(window, false)
    // These window writes run on every recomposition, not once. The values they set stay until
    // onDispose replaces them.
    window.statusBarColor = Color(0x66000000).toArgb()
    window.navigationBarColor = Color(0x66000000).toArgb()
    Column(
        modifier = Modifier
            .background(color = colorResource(R.color.black_alpha100))
    ) {
        HorizontalPager(
            state = pagerState,
            pageSpacing = 10.dp
        ) { page ->
            val url = storeViewModel.fullScreenImageList[page]
            val initialZoom = ZoomState(1f, Offset.Zero, null)
            // Remembered per page, so each page keeps its own zoom while it is composed.
            // initialZoom is only used the first time that page is composed.
            val state = remember { mutableStateOf(MutableZoomState(initialZoom)) }.value

            // a tap on the image toggles full screen mode
            val tapGestures = TapHandler(
                ZoomOnDoubleTapHandler(),
                onTap = {
                    fullScreen = !fullScreen
                },
            )
            val transformGestures = TransformGestureHandler()

            val modifier = Modifier
                .fillMaxSize()
                .zoomable(state, 1f, 0f, tapGestures, 1f..3f, transformGestures)

            // ContentScale.Inside shrinks a large image to fit the page but never enlarges a small
            // one, so zooming is the only way to magnify it.
            CoverImage.showCover(
                context,
                uri = url,
                modifier = modifier,
                contentScale = ContentScale.Inside,
            )
        }
    }
}
