/*
 * Suspends while logEvent records "watch" and "details" for the given context.
 */
package online.prireren.composable

import android.content.Context
import logger.logEvent

suspend fun logDetailsEvent(context: Context) {
    logEvent(context, "watch", "details")
}
