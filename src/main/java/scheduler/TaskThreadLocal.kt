/*
 * Declares a Task-typed subclass of q_2 with nothing added.
 */
package scheduler

import kotlinx.coroutines.internal.q_2

class TaskThreadLocal : q_2<Task>()
