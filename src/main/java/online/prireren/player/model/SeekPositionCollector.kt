package online.prireren.player.model

import kotlin.math.floor
import kotlinx.coroutines.flow.FlowCollector

class SeekPositionCollector(private val model: MediaViewModel) : FlowCollector<Float> {
    override suspend fun emit(value: Float) {
        when {
            // Nothing is updated while seeking is not allowed.
            !model.progressTouchDown -> Unit
            else -> {
                // Split the target time (ms) into 600000, 100000 and 10000 ms steps
                val time = model.duration * value
                // e.g. time 734500 gives snapshotIndex 1, snapshotY 1 and snapshotX 3.
                model.snapshotIndex = floor(time / 600000).toInt()
                val remainder = time - model.snapshotIndex * 600000
                model.snapshotY = floor(
                    remainder / 100000
                ).toInt()

                model.snapshotX = floor(
                    (remainder - model.snapshotY * 100000) / 10000
                ).toInt()
            }
        }
    }
}
