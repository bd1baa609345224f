/*
 * Exposes the model's playback speed setting as a Float function that PlayerSpeedJob observes.
 */
package online.prireren.player.model

class PlaybackSpeedReader(private val model: MediaViewModel) : () -> Float {
    override fun invoke(): Float = model.settingsPlayback
}
