package online.prireren.composable

import android.content.Context
import common.EventLog

/**
 * Records one event with the fixed keys "watch" and "details" for the given context.
 */
suspend fun LogDetailsCoroutine(context: Context) {
    EventLog.record(context, "watch", "details")
}
