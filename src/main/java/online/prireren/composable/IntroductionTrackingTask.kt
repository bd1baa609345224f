/*
 * When invoked inside a coroutine, calls logEvent with the context and the strings watch and
 * introduction.
 */
package online.prireren.composable

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import logger.logEvent

/**
 * 简介埋点任务
 */
class IntroductionTrackingTask(
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        logEvent(context, "watch", "introduction")
    }
}
