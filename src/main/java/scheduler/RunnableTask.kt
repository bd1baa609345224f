/*
 * A Task that wraps a plain Runnable.
 */
package scheduler

import kotlinx.coroutines.m0_2

class RunnableTask(
    @JvmField val block: Runnable,
    submissionTime: Long,
    taskContext: TaskContext
) : Task(submissionTime, taskContext) {
    override fun run() {
        try {
            block.run()
        } finally {
            taskContext.afterTask()
        }
    }
    override fun toString(): String =
        "Task[${block.javaClass.simpleName}@${m0_2.c(block)}, $submissionTime, $taskContext]"
}
