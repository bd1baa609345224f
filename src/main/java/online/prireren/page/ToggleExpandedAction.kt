/*
 * Flips the shared expanded state, so a closed menu opens and an open one closes.
 */
package online.prireren.page

import androidx.compose.runtime.MutableState

/**
 * Class for menu toggle.
 */
class ToggleExpandedAction(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expanded.value = !expanded.value
    }
}
