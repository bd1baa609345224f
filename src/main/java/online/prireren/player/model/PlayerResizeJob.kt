/*
 * Keeps a PlayerView's resize mode in step with the model's resize setting. snapshotFlow re-reads
 * ResizeModeReader whenever the snapshot state changes, and each value it emits is mapped to a
 * media3 resize constant. Because collecting never completes on its own, execute stays suspended
 * until its coroutine is cancelled.
 */
package online.prireren.player.model

import androidx.compose.runtime.snapshotFlow
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

class PlayerResizeJob(private val model: MediaViewModel,
                      private val playerView: PlayerView) {
    suspend fun execute() {
        snapshotFlow(ResizeModeReader(model)).collect {
            // MODE_16_9 and MODE_4_3 have no branch of their own, so they fall to else and get
            // FILL.
            val resizeMode = when (it) {
                ResizeMode.MODE_FIT -> AspectRatioFrameLayout.RESIZE_MODE_FIT
                ResizeMode.MODE_FILL -> AspectRatioFrameLayout.RESIZE_MODE_FILL
                ResizeMode.MODE_ZOOM -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                else -> AspectRatioFrameLayout.RESIZE_MODE_FILL
            }
            playerView.resizeMode = resizeMode
        }
    }
}
