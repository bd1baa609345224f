/*
 * Exposes the model's skip setting as a no-argument Boolean function.
 */
package online.prireren.player.model

class SkipReader(private val model: MediaViewModel) : () -> Boolean {

    override fun invoke(): Boolean = model.settingsSkip

}
