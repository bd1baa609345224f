/*
 * Suspends while passing the background-play flag to playerSettings.updateBgPlay.
 */
package online.prireren.player.model

internal suspend inline fun BgPlayUpdate(model: MediaViewModel, newer: Boolean) {
    model.playerSettings.updateBgPlay(newer)
}
