/*
 * Exposes the model's play-mode setting as a no-argument function.
 */
package online.prireren.player.model

class PlayModeReader(private val model: MediaViewModel) : () -> PlayMode {
    override fun invoke(): PlayMode = model.settingsPlayMode
}
