package online.prireren.player.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Hands each emitted play mode to the notification, and persists it when it differs from the stored one.
 */
class PlayModeCollector(private val model: MediaViewModel) : FlowCollector<PlayMode> {
    override suspend fun emit(value: PlayMode) {
        // Saved on every emission, even when the mode is unchanged.
        model.mediaNotificationManager.updatePlayMode(value)

        when {
            // PlayModeUpdate runs only for a value different from the stored play mode.
            withContext(Dispatchers.IO) { model.playerSettings.getSettings()?.playMode } != value -> {
                withContext(Dispatchers.Default) {
                    PlayModeUpdate(model, value)
                }
            }
        }
    }
}
