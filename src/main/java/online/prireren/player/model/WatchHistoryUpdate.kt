package online.prireren.player.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import playback.SeekEvent

/**
 * Null means no saved history; Unit is returned even when no seek happens.
 */
internal suspend inline fun WatchHistoryUpdate(model: MediaViewModel): Unit? {
    val history = model.watchProgress.getProgress(model.vid) ?: return null
    val duration = model.duration
    // Resume from the saved position only when it lies inside the media
    if (history.progress in 1..<duration) {
        // The seek event is sent to the player on the main dispatcher.
        withContext(Dispatchers.Main) {
            model.playbackController.handlePlayerEvent(SeekEvent.HistoryEvent(history.progress))
        }
    }
    return Unit
}
