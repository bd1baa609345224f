/*
 * On invoke, runs the no-argument function stored under the entry's "func" key.
 */
package online.prireren.player.ui

class InvokeFuncAction(
    private val entry: Map<String, Any>
) : () -> Unit {
    override fun invoke() { @Suppress("UNCHECKED_CAST") (entry["func"] as () -> Unit).invoke() }
}
