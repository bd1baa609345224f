package online.prireren.page

import android.widget.Toast
import androidx.navigation.NavController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonPrimitive
import online.prireren.R
import online.prireren.api.model.ApiViewModel
import online.prireren.sqlite.model.DBViewModel
import online.prireren.user.model.UserViewModel

suspend fun AccessTokenRequest(
    apiViewModel: ApiViewModel,
    oauthToken: String,
    oauthDomain: String,
    inviteCode: String,
    userViewModel: UserViewModel,
    dbViewModel: DBViewModel,
    navigation: NavController,
) {
    val api = apiViewModel.apiInterface
    val formValues: Map<String, JsonPrimitive> = mapOf(
        "code" to JsonPrimitive(oauthToken),
        "href" to JsonPrimitive(oauthDomain),
        "invite" to JsonPrimitive(inviteCode)
    )
    val resp = api.fetchAccessToken(formValues)

    // 10000 is the only success code. Cookies are saved before navigating away.
    if (resp.code == 10000) {
        // A missing header gives null, which is passed on unchanged.
        val cookies = resp.headers["set-cookie"]
        UserViewModel.saveSessionCookies(dbViewModel, cookies)
        // The new session fetches the user, so the pages shown next have the header filled.
        UserInfoLoader(apiViewModel, userViewModel, dbViewModel)
        // Navigation and the toast below are switched to the main thread.
        withContext(Dispatchers.Main) {
            navigation.popBackStack()
        }
    } else {
        // Every other code, including unknown ones, refreshes the captcha.
        refreshCaptcha()
    }

    // A toast is shown for every outcome, success included. Unlisted codes use the OAuth
    // failure message.
    withContext(Dispatchers.Main) {
        val messageResId = when (resp.code) {
            10000 -> R.string.login_success
            10001 -> R.string.login_invite_no
            10002 -> R.string.login_invite_unknown
            10003 -> R.string.login_invite_active_invalid
            10004 -> R.string.login_invite_code_invalid
            else  -> R.string.login_oauth_failed
        }
        Toast.makeText(navigation.context, messageResId, Toast.LENGTH_LONG).show()
    }
}
