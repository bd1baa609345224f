package online.prireren.player.model

/**
 * Only persists the flag; no in-memory state is changed here.
 */
internal suspend inline fun BooleanUpdate(model: MediaViewModel, newer: Boolean) {
    model.playerSettings.updateBgPlay(newer)
}
