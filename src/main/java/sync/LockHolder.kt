/*
 * Delegates Lockable calls to a held Lock, a new ReentrantLock by default; subclasses may override
 * lock but not unlock.
 */
package sync

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class LockHolder(val lock: Lock) : Lockable {
    constructor(): this(ReentrantLock())

    override fun lock() {
        lock.lock()
    }

    final override fun unlock() {
        lock.unlock()
    }
}
