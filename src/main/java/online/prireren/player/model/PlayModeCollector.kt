package online.prireren.player.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Persists emitted play modes and updates scaling when the mode differs.
 */
class PlayModeCollector(private val model: MediaViewModel) : FlowCollector<PlayMode> {
    override suspend fun emit(value: PlayMode) {
        // Saved on every emission, even when the mode is unchanged.
        model.playModeStore.save(value)

        when {
            // ScaleModeUpdate runs only for a value different from model.playMode.
            model.playMode != value -> {
                withContext(Dispatchers.Default) {
                    ScaleModeUpdate(model, value)
                }
            }
        }
    }
}
