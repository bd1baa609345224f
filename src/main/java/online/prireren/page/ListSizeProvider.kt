/*
 * Reports the current size of schedules on every call, so the count is never cached.
 */
package online.prireren.page

object ListSizeProvider : () -> Int {
    override fun invoke() =
        schedules.size
}
