/*
 * Records a "watch" / "details score" event through logEvent with the given context.
 */
package online.prireren.composable

import android.content.Context
import logger.logEvent

internal suspend fun logScoreEvent(context: Context) {
    logEvent(context, "watch", "details score")
}
