/*
 * Pushes each change of the model's playback speed into the view's player as new
 * PlaybackParameters, and keeps collecting until it is cancelled.
 */
package online.prireren.player.model

import androidx.compose.runtime.snapshotFlow
import androidx.media3.common.PlaybackParameters
import androidx.media3.ui.PlayerView

class PlayerSpeedJob(private val model: MediaViewModel,
                     private val playerView: PlayerView) {
    suspend fun execute() {
        snapshotFlow(PlaybackSpeedReader(model)).collect {
            // If the view has no player yet, the emitted speed is dropped, and only a later change
            // will reach the player.
            playerView.player?.setPlaybackParameters(PlaybackParameters(it))
        }
    }
}
