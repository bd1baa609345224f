/*
 * Runnable base for scheduled work; the no-argument constructor uses time 0 and
 * defaultTaskContext.
 */
package scheduler

abstract class Task(
    @JvmField var submissionTime: Long,
    @JvmField var taskContext: TaskContext
) : Runnable {
    constructor() : this(0, SchedulerDefaults.defaultTaskContext)
}
