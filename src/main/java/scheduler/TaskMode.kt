/*
 * A TaskContext that holds a fixed mode and does no after-task work; WorkQueue counts mode 1 as
 * blocking.
 */
package scheduler

class TaskMode(override val taskMode: Int) :
    TaskContext {
    override fun afterTask() {}
}
