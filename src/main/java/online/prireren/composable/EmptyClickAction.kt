/*
 * A click handler that does nothing; LoadingOverlay passes it as its onClick.
 */
package online.prireren.composable

internal object EmptyClickAction : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
