/*
 * Records a "history" "init" event with logEvent, using the navigation controller's context.
 */
package online.prireren.page

import androidx.navigation.NavController
import logger.logEvent

suspend fun HistoryInitEffect(navigation: NavController) {
    logEvent(navigation.context, "history", "init")
}
