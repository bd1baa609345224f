package logger

import android.content.Context
import android.util.Log

/**
 * Records a page event (page, action and any details). The analytics service is not part of
 * this build: the event goes to the log.
 */
fun logEvent(context: Context, page: String, action: String, vararg details: Any?) {
    Log.i("event", listOf(context.packageName, page, action, *details).joinToString(" | "))
}
