package online.prireren.player.model

import kotlinx.coroutines.flow.FlowCollector
import playback.LoadState

/**
 * Only a loading state changes anything: it turns buffering on.
 */
class LoadStateCollector(private val model: MediaViewModel) : FlowCollector<LoadState> {
    override suspend fun emit(value: LoadState) {
        when (value) {
            LoadState.IdleLoadState -> Unit
            is LoadState.LoadingState -> {
                model.isBuffering = true
            }
        }
    }
}
