/*
 * A Boolean callback that ignores its argument and does nothing.
 */
package online.prireren.page

internal object UnusedBooleanCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
