/*
 * A java.util.Timer started inside a DisposableEffect fires AutoScrollTask on the timer's own
 * thread. The task launches a coroutine on the given scope to animate the pager to the next page.
 */
package online.prireren.page

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask

// Scrolls the banner pager to the next page every three seconds.
@Composable
fun AutoScrollEffect(pagerState: PagerState, scope: CoroutineScope) {
  // Keyed on Unit, so one timer starts when the effect enters composition and is cancelled when it
  // leaves.
  DisposableEffect(Unit) {
    val timer = Timer()
    timer.schedule(
      AutoScrollTask(scope, pagerState),
      3000L,
      3000L
    )

    onDispose {
      timer.cancel()
    }
  }
}

private class AutoScrollTask(
  private val scope: CoroutineScope,
  private val pagerState: PagerState
) : TimerTask() {

  override fun run() {
    scope.launch {
      // Wraps from the last page to the first; with 5 bannerItems, page 4 goes to 0 and page 2
      // goes to 3.
      val nextPage = if (pagerState.currentPage + 1 == bannerItems.size) 0
      else pagerState.currentPage + 1

      pagerState.animateScrollToPage(nextPage)
    }
  }

}
