/*
 * A fixed ring buffer of 128 task slots, addressed by ever-growing producer and consumer indices
 * masked to 0..127. add writes at the producer end, and poll claims from the consumer end by
 * compare-and-set. trySteal takes a task straight from a slot without moving either index. A
 * counter of mode-1 tasks in the buffer is updated by add, poll and trySteal.
 */
package scheduler

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceArray
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class WorkQueue {
    companion object {
        val lastScheduledTaskUpdater = AtomicReferenceFieldUpdater.newUpdater(
            WorkQueue::class.java,
            Any::class.java, "lastScheduledTask"
        )
        val producerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(
            WorkQueue::class.java, "producerIndex"
        )
        val consumerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(
            WorkQueue::class.java, "consumerIndex"
        )
        val blockingTasksInBufferUpdater = AtomicIntegerFieldUpdater.newUpdater(
            WorkQueue::class.java, "blockingTasksInBuffer"
        )
    }

    val buffer = AtomicReferenceArray<Task?>(128)

    @Volatile
    private var lastScheduledTask: Any? = null

    @Volatile
    private var producerIndex = 0

    @Volatile
    private var consumerIndex = 0

    @Volatile
    private var blockingTasksInBuffer = 0

    fun add(task: Task): Task? {
        // the ring buffer is full, the caller keeps the task
        if (producerIndexUpdater.get(this) - consumerIndexUpdater.get(this) == 127) {
            return task
        }
        // task mode 1 marks a blocking task
        if (task.taskContext.taskMode == 1) {
            blockingTasksInBufferUpdater.incrementAndGet(this)
        }
        // The producer index is read and then incremented without compare-and-set, so it stays
        // consistent only while one thread at a time calls add; index 130 maps to slot 2.
        val index = producerIndexUpdater.get(this) and 0x7f
        // A consumer may have advanced consumerIndex but not yet cleared this slot, so the writer
        // waits until the slot is empty.
        while (buffer[index] != null) {

            Thread.yield()
        }
        // The task is stored before producerIndex grows, so a poller that sees the new index finds
        // the task in its slot.
        buffer.lazySet(index, task)
        producerIndexUpdater.incrementAndGet(this)
        return null
    }

    fun poll(): Task? {
        while (true) {
            var tailLocal = consumerIndexUpdater.get(this)

            if (tailLocal - producerIndexUpdater.get(this) == 0) return null
            val index = tailLocal and 0x7f
            if (consumerIndexUpdater.compareAndSet(this, tailLocal, tailLocal + 1)) {
                // A null slot was emptied by trySteal after its index was claimed, so the loop
                // moves on to the next index.
                val element = buffer.getAndSet(index, null) ?: continue
                if (element.taskContext.taskMode == 1) {
                    blockingTasksInBufferUpdater.decrementAndGet(this)
                }
                return element
            }
        }
    }

    fun trySteal(index: Int, blocking: Boolean): Task? {
        // Any index is folded into the buffer; for example, 200 becomes slot 72.
        val index = index and 0x7f
        val task = buffer[index]
        if (task != null) {
            if ((task.taskContext.taskMode == 1) == blocking) {
                var stolen = false
                do {
                    // Retries only while the slot still holds the same task. Once another thread
                    // takes or replaces it, the steal returns null.
                    if (buffer.compareAndSet(index, task, null)) {
                        stolen = true
                        break
                    }
                } while (buffer[index] == task)
                if (stolen) {
                    if (blocking) blockingTasksInBufferUpdater.decrementAndGet(this)
                    return task
                }
            }
        }
        return null
    }
}
