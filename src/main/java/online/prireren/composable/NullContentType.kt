/*
 * Returns null for any item, so every item gets one shared content type.
 */
package online.prireren.composable

/**
 * 空内容类型
 */
object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
