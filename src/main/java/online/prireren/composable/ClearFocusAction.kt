/*
 * Calls freeFocus on whatever the shared focusRequesterState currently holds.
 */
package online.prireren.composable

internal object ClearFocusAction : () -> Unit {
    override fun invoke() {
        focusRequesterState.value.freeFocus()
    }
}
