package online.prireren.player.model

import androidx.compose.runtime.snapshotFlow
import androidx.media3.ui.PlayerView

class PlayerResizeJob(private val model: MediaViewModel,
                      private val playerView: PlayerView) {
    suspend fun execute() {
        snapshotFlow(ResizeModeReader(model)).collect {
            // FIT, FILL and ZOOM use PlayerView resize values; 16:9 and 4:3 fall back to fill (3).
            val resizeMode = when (it) {
                ResizeMode.MODE_FIT -> 0
                ResizeMode.MODE_FILL -> 3
                ResizeMode.MODE_ZOOM -> 4
                else -> 3
            }
            playerView.resizeMode = resizeMode
        }
    }
}
