/*
 * Dispatches blocks onto DefaultDispatcher's WorkerPool tagged with ioTaskContext, so default and
 * IO work share one pool of workers.
 */
package scheduler

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

object IoDispatcher : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        DefaultDispatcher.coroutineScheduler.dispatch(
            block,
            SchedulerDefaults.ioTaskContext,
            false
        )
    }

    /**
     * Same as dispatch, except that true is passed as the last argument.
     */
    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        DefaultDispatcher.coroutineScheduler.dispatch(block, SchedulerDefaults.ioTaskContext, true)
    }

    override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        w0.c_2.l(parallelism)

        // The cutoff here is maxPoolSize, not the corePoolSize that DefaultDispatcher uses.
        return if (parallelism >= SchedulerDefaults.maxPoolSize) {
            this
        } else {
            super.limitedParallelism(parallelism)
        }
    }
}
