package online.prireren.player.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

class BgPlayCollector(private val model: MediaViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Only changed values are pushed into the model, off the main thread
        if (value != withContext(Dispatchers.IO) { model.playerSettings.getSettings()?.bgPlay }) {
            // emit returns only after BgPlayUpdate finishes on IO, so each emission waits for it.
            withContext(Dispatchers.IO) { BgPlayUpdate(model, value) }
        }
    }
}
