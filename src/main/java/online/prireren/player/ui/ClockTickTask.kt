/*
 * A timer task that writes the current local date-time into a Compose state each time it runs.
 */
package online.prireren.player.ui

import androidx.compose.runtime.MutableState
import java.time.LocalDateTime
import java.util.TimerTask

class ClockTickTask(
    val currentTime: MutableState<LocalDateTime>,
) : TimerTask() {
    override fun run() {
        currentTime.value = LocalDateTime.now()
    }
}
