package online.prireren.page

import androidx.compose.ui.focus.FocusState

/**
 * passwordFocused follows focus: true while focused, false once focus leaves.
 */
object PasswordFocusChangedLambda : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        passwordFocused.value = it.isFocused
    }
}
