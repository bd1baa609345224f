/*
 * Suspends while it writes the given skip flag into the player settings.
 */
package online.prireren.player.model

class SkipUpdater(private val model: MediaViewModel, private val newer: Boolean) {
    suspend fun execute() {
        model.playerSettings.updateSkip(newer)
    }
}
