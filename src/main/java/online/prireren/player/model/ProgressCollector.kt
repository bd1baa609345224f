package online.prireren.player.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import playback.ProgressEvent
import playback.SeekEvent
import app.database.WatchProgressEntity
import online.prireren.utils.MiscUtils

/**
 * Updates position fields, saves watch progress and requests history seeks.
 */
class ProgressCollector(private val model: MediaViewModel) : FlowCollector<ProgressEvent> {
    override suspend fun emit(value: ProgressEvent) {
        when (value) {
            ProgressEvent.Idle -> Unit
            is ProgressEvent.Position -> {
                val position = value.position
                val duration = model.totalDuration()
                // Non-positive positions show as 0; e.g. 30000 of 120000 ms gives 0.25.
                model.playbackFraction = when {
                    position > 0 -> position.toFloat() / duration
                    else -> 0F
                }
                model.positionMs = position
                model.positionText = MiscUtils.formatDuration(position)

                // Position 0 and positions at or past the duration are never saved.
                if (position >= 1 && position < duration) {
                    withContext(Dispatchers.Default) {
                        model.watchProgressStore.save(WatchProgressEntity(
                            model.watchKey(),
                            position,
                        ))
                    }
                }

                if (model.isHistoryEnabled()) {
                    val from = model.historyStart
                    val to = model.historyEnd
                    when {
                        // Inside [historyStart, historyEnd) a seek to historyEnd is sent;
                        // historyEnd itself does not trigger.
                        position >= from && position < to -> {
                            model.uiEvents.send(SeekEvent.HistoryEvent(model.historyEnd))
                        }
                    }
                }
            }
        }
    }
}
