package online.prireren.page

import android.widget.Toast
import androidx.navigation.d0_2
import kb.i_2
import kb.v_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import online.prireren.R
import online.prireren.api.model.ApiViewModel
import online.prireren.sqlite.model.DBViewModel
import online.prireren.user.model.UserViewModel

suspend fun AccessTokenRequest(
    avm: ApiViewModel,
    oauthToken: String,
    oauthDomain: String,
    inviteCode: String,
    uvm: UserViewModel,
    dvm: DBViewModel,
    navigation: d0_2,
) {
    val api = avm.apiService
    val formValues: Map<String, v_2> = mapOf(
        "code" to i_2.b(oauthToken),
        "href" to i_2.b(oauthDomain),
        "invite" to i_2.b(inviteCode)
    )
    val resp = api.fetchAccessToken(formValues)

    // 10000 is the only success code. Cookies are saved before navigating away.
    if (resp.code == 10000) {
        // The cast is unchecked. A missing header gives null, which is passed on unchanged.
        val cookies = resp.headers["set-cookie"] as List<String>?
        uvm.saveSessionCookies(dvm, cookies)
        // Navigation and the toast below are switched to the main thread.
        withContext(Dispatchers.Main) {
            navigation.l()
        }
    } else {
        // Every other code, including unknown ones, refreshes the captcha.
        refreshCaptcha()
    }

    // A toast is shown for every outcome, success included. Unlisted codes use the captcha
    // message.
    withContext(Dispatchers.Main) {
        val messageResId = when (resp.code) {
            10000 -> R.string.txt_import_done
            10001 -> R.string.txt_bad_same_ip_request
            10002 -> R.string.txt_user_already_exists
            10003 -> R.string.txt_probably_useless_
            10004 -> R.string.txt_bad_mismatch
            else  -> R.string.txt_bad_captcha
        }
        // 1 is Toast.LENGTH_LONG.
        Toast.makeText(navigation.a, messageResId, 1).show()
    }
}
