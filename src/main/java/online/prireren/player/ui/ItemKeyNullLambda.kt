/*
 * Returns null for every index; an out-of-range index still throws.
 */
package online.prireren.player.ui

class ItemKeyNullLambda(
    private val list: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        list[index]
        return null
    }
}
