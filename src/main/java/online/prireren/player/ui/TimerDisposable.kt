package online.prireren.player.ui

import androidx.compose.runtime.DisposableEffectResult
import java.util.Timer

/**
 * Effect cleanup that cancels the timer and purges its cancelled tasks.
 */
class TimerDisposable(
    private val timer: Timer
) : DisposableEffectResult {
    override fun dispose() {
        timer.cancel()
        timer.purge()
    }
}
