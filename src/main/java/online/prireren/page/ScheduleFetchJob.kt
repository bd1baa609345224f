/*
 * Fetches schedules for the default time zone into shared page state, with a refreshing flag set
 * around the call.
 */
package online.prireren.page

import java.util.TimeZone
import kotlinx.serialization.json.JsonPrimitive
import online.prireren.api.model.ApiViewModel

class ScheduleFetchJob(private val apiViewModel: ApiViewModel) {
    suspend fun fetch() {
        scheduleRefreshing = true
        val zoneId = TimeZone.getDefault().id
        val resp = runCatching { apiViewModel.apiInterface.fetchSchedule(
            mapOf("tz" to JsonPrimitive(zoneId))
        ) }.getOrNull()
        // Thrown errors become null, so failures show the placeholder and keep old schedules.
        if (resp?.code == 200 && resp.data != null) {
            schedules = resp.data
        } else {
            isPlaceholderShown = true
        }
        scheduleRefreshing = false
    }
}
