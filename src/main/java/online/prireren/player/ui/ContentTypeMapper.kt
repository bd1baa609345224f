/*
 * Returns m applied to the element of lst at the given index.
 */
package online.prireren.player.ui

class ContentTypeMapper(
    private val m: (Any?) -> Any?,
    private val lst: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? { return m(lst[index]) }
}
