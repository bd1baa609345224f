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
                val duration = model.duration
                // Non-positive positions show as 0; e.g. 30000 of 120000 ms gives 0.25.
                model.percent = when {
                    position > 0 -> position.toFloat() / duration
                    else -> 0F
                }
                model.progress = position
                model.progressString = MiscUtils.formatDuration(position)

                // Position 0 and positions at or past the duration are never saved.
                if (position >= 1 && position < duration) {
                    withContext(Dispatchers.Default) {
                        model.watchProgress.upsert(WatchProgressEntity(
                            model.vid,
                            position,
                        ))
                    }
                }

                if (model.settingsSkip) {
                    val from = model.opStart
                    val to = model.opEnd
                    when {
                        // Inside [opStart, opEnd) a seek to opEnd is sent;
                        // opEnd itself does not trigger.
                        position >= from && position < to -> {
                            model.playbackController.handlePlayerEvent(SeekEvent.HistoryEvent(model.opEnd))
                        }
                    }
                }
            }
        }
    }
}
