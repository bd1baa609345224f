/*
 * Turns an index into contentType(items[index]); indexes outside items throw
 * IndexOutOfBoundsException.
 */
package online.prireren.page

class ContentTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
