/*
 * Writes each value the agreement checkbox reports into the shared checked state.
 */
package online.prireren.page

import androidx.compose.runtime.MutableState

// Updates the agreement checkbox state.
class AgreementCheckedChange(private val checkedDelegate: MutableState<Boolean>) : (Boolean) -> Unit {
    override operator fun invoke(it: Boolean) {
        checkedDelegate.value = it
    }
}
