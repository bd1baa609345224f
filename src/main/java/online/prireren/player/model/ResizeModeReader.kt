/*
 * Exposes the model's resize-mode setting as a function that PlayerResizeJob observes.
 */
package online.prireren.player.model

class ResizeModeReader(private val model: MediaViewModel) : () -> ResizeMode {
    override fun invoke(): ResizeMode = model.settingsResizeMode
}
