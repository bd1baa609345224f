package online.prireren.page

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The login form's state, shared by LoginPage and its pieces (LoginClickHandler,
// LoginSubmitContinuation, CaptchaFetchCoroutine, the field and focus lambdas). The rating site's
// session (cookies, form hash) is kept apart in auth.LoginState.

/**
 * These states live at file level, not inside a composable, so they keep their values when the
 * page leaves composition and when it is opened again. The getters at the bottom of the file read
 * the same instances.
 */
val loading = mutableStateOf(false)
val loginType = mutableStateOf(LoginMethod.EMAIL)
/**
 * Starts empty, so the captcha Image has no decodable bytes until the first refreshCaptcha()
 * finishes.
 */
val captchaImage = mutableStateOf(ByteArray(0))
val email = mutableStateOf("")
val password = mutableStateOf("")
val verifyCode = mutableStateOf("")
val inviteCode = mutableStateOf("")
val passwordFocused = mutableStateOf(false)

/**
 * Token credentials are kept apart from the email fields, so switching login method does not clear
 * what was typed in the other form.
 */
val oauthToken = mutableStateOf("")
val oauthDomain = mutableStateOf("")

/**
 * Fetches a new captcha (and with it a new login session) off the main thread.
 */
suspend fun refreshCaptcha() {
    withContext(Dispatchers.IO) {
        CaptchaFetchCoroutine()
    }
}

/**
 * Gives other files read-only access to the state, without a composition.
 */
fun getLoading(): Boolean {
    return loading.value
}

fun getLoginType(): LoginMethod {
    return loginType.value
}

fun getPasswordFocused(): Boolean {
    return passwordFocused.value
}
