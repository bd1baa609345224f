/*
 * A singleton dispatcher backed by the scheduler, which reports itself as Dispatchers.Default and
 * refuses to be closed.
 */
package scheduler

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Shared default singleton: its pool sizes and name always come from SchedulerDefaults.
 */
object DefaultDispatcher :
    SchedulerDispatcher(
        SchedulerDefaults.corePoolSize,
        SchedulerDefaults.maxPoolSize,
        SchedulerDefaults.idleWorkerKeepAliveNs,
        SchedulerDefaults.schedulerName
    ) {

    /**
     * A request at or above corePoolSize returns this dispatcher itself; smaller requests, such as
     * 2 when corePoolSize is 8, go to the base implementation.
     */
    override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        w0.c_2.l(parallelism)
        return if (parallelism >= SchedulerDefaults.corePoolSize) this else super.limitedParallelism(parallelism)
    }

    override fun toString(): String = "Dispatchers.Default"

    override fun close() {
        throw UnsupportedOperationException("Dispatchers.Default cannot be closed")
    }
}
