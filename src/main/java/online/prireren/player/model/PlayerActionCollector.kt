package online.prireren.player.model

import kotlinx.coroutines.flow.FlowCollector
import playback.PlayerAction

/**
 * Applies player actions to the model and persists play mode changes.
 */
class PlayerActionCollector(private val model: MediaViewModel) : FlowCollector<PlayerAction> {
    override suspend fun emit(value: PlayerAction) {
        when (value) {
            PlayerAction.Ignore -> Unit
            // An empty vid means no episode is set, so nothing is reloaded.
            PlayerAction.Restart -> if (model.startEpisode.vid != "") model.loadVideo(model.startEpisode.vid)
            PlayerAction.Refresh -> if (model.currentEpisode.vid != "") model.loadVideo(model.currentEpisode.vid)
            PlayerAction.CycleMode -> {
                // The last mode wraps back to the first, and the new mode is persisted.
                val index = (model.playMode.ordinal + 1) % PlayMode.values().size
                model.playMode = PlayMode.values()[index]
                model.playModeStore.save(model.playMode)
            }
        }
    }
}
