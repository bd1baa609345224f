/*
 * Exposes the size of homeItems as a function, read afresh on every call.
 */
package online.prireren.page

object HomeItemCount : () -> Int {
    override fun invoke(): Int = homeItems.size
}
