/*
 * Turns a list index into a content type by passing that item to the given function.
 */
package online.prireren.composable

/**
 * 剧集项内容类型
 */
class EpisodeContentTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
