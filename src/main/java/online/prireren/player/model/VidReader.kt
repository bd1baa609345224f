/*
 * Exposes the model's vid string as a no-argument function.
 */
package online.prireren.player.model

class VidReader(private val model: MediaViewModel) : () -> String {

    override fun invoke(): String = model.vid

}
