/*
 * Returns null for every item, including a null item.
 */
package online.prireren.page

object NullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
