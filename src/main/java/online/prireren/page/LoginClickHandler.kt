/*
 * Handles a press of the login button. It hides the soft keyboard, checks that the fields the
 * current login type needs are non-empty, and then checks that the agreement box is ticked. Only
 * when both checks pass does it launch a coroutine that passes the same navigation, view models
 * and context to LoginDispatchContinuation.
 */
package online.prireren.page

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavController
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import online.prireren.R
import online.prireren.api.model.ApiViewModel
import online.prireren.sqlite.model.DBViewModel
import online.prireren.user.model.UserViewModel

// Handles the login button: validates the input fields and starts the login.
class LoginClickHandler(
    private val keyboardController: SoftwareKeyboardController?,
    private val context: Context,
    private val checkedDelegate: MutableState<Boolean>,
    private val navigation: NavController,
    private val apiViewModel: ApiViewModel,
    private val userViewModel: UserViewModel,
    private val dbViewModel: DBViewModel
) : () -> Unit {
    override operator fun invoke() {
        keyboardController?.hide()
        // Email mode needs the email, password and verification code. Token mode needs the token
        // and the domain. Any other login type never submits.
        val isAllFieldsFilled = when (getLoginType()) {
            LoginMethod.EMAIL ->
                email.value != "" && password.value != "" && verifyCode.value != ""

            LoginMethod.TOKEN -> oauthToken.value != "" && oauthDomain.value != ""
            else -> false

        }
        // Unfilled fields stop the press here without any message.
        if (!isAllFieldsFilled) return
        if (!checkedDelegate.value)
            return Toast.makeText(context, R.string.login_agreement_agree, Toast.LENGTH_LONG).show()
        // The handler returns at once, and the login runs in the launched coroutine.
        GlobalScope.launch {
            LoginDispatchContinuation(navigation, apiViewModel, userViewModel, dbViewModel, context)
                .invoke()
        }
    }
}
