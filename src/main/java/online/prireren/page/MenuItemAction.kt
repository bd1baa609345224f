package online.prireren.page

/**
 * Class for menu item click.
 */
class MenuItemAction(private val item: Map<String, Any>) : () -> Unit {
    /**
     * A missing or non-function "func" entry makes the cast throw.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (item["func"] as () -> Unit)()
    }
}
