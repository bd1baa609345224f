/*
 * Suspends while passing the new PlayMode to playerSettings.updatePlayMode of the model.
 */
package online.prireren.player.model

internal suspend inline fun PlayModeUpdate(model: MediaViewModel, newer: PlayMode) {
    model.playerSettings.updatePlayMode(newer)
}
