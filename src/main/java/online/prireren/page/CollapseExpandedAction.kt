/*
 * Closes a menu by setting the shared expanded state to false.
 */
package online.prireren.page

import androidx.compose.runtime.MutableState

/**
 * Class for menu collapse.
 */
class CollapseExpandedAction(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expanded.value = false
    }
}
