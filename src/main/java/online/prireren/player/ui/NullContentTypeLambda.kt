/*
 * Maps any item, null included, to null.
 */
package online.prireren.player.ui

object NullContentTypeLambda : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? { return null }
}
