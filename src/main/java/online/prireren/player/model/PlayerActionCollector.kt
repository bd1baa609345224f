package online.prireren.player.model

import kotlinx.coroutines.flow.FlowCollector
import playback.PlayerAction

/**
 * Applies player actions to the model and persists play mode changes.
 */
class PlayerActionCollector(private val model: MediaViewModel) : FlowCollector<PlayerAction> {
    override suspend fun emit(value: PlayerAction) {
        when (value) {
            PlayerAction.None -> Unit
            // An empty vid means no episode is set, so nothing is reloaded.
            PlayerAction.Previous -> if (model.xPrevEp.vid != "") model.vid = model.xPrevEp.vid
            PlayerAction.Next -> if (model.xNextEp.vid != "") model.vid = model.xNextEp.vid
            PlayerAction.Loop -> {
                // The last mode wraps back to the first, and the new mode is persisted.
                val index = (model.settingsPlayMode.ordinal + 1) % PlayMode.values().size
                model.settingsPlayMode = PlayMode.values()[index]
                model.mediaNotificationManager.updatePlayMode(model.settingsPlayMode)
            }
        }
    }
}
