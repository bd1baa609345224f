/*
 * Owns one WorkerPool built from its constructor arguments, and sends each block from dispatch or
 * dispatchYield there with defaultTaskContext.
 */
package scheduler

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.j1_2

open class SchedulerDispatcher(
    corePoolSize: Int,
    maxPoolSize: Int,
    idleWorkerKeepAliveNs: Long,
    schedulerName: String
) : j1_2() {
    val coroutineScheduler = WorkerPool(
        corePoolSize,
        maxPoolSize,
        idleWorkerKeepAliveNs,
        schedulerName
    )
    override fun dispatch(context: CoroutineContext, block: Runnable) =
        coroutineScheduler.dispatch(block, SchedulerDefaults.defaultTaskContext, false)

    /**
     * Differs from dispatch only by passing true as the last argument to the pool.
     */
    override fun dispatchYield(context: CoroutineContext, block: Runnable) =
        coroutineScheduler.dispatch(block, SchedulerDefaults.defaultTaskContext, true)
}
