/*
 * Performs the login and produces the token and redirect URI that the access-token step needs. In
 * email mode it sends three requests in order, and each one depends on state the previous one left
 * in LoginState. The credential post yields the session cookie, the authorize page yields a fresh
 * formhash, and the authorization post yields a code in its redirect. In token mode the entered
 * token and domain are used directly. When both values are non-empty, they are passed with the
 * invite code to AccessTokenRequest, and the shared loading flag covers the whole run.
 */
package online.prireren.page

import android.content.Context
import android.webkit.CookieManager
import androidx.navigation.NavController
import auth.LoginState
import config.ApiEndpoints
import io.netty.handler.codec.http.HttpHeaderValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.Headers
import online.prireren.api.model.ApiViewModel
import online.prireren.sqlite.model.DBViewModel
import online.prireren.user.model.UserViewModel
import online.prireren.utils.ApiClient
import java.net.URLEncoder

// Logs in by email or takes the entered token, then requests the access token.
class LoginSubmitContinuation(
    private val navigation: NavController,
    private val apiViewModel: ApiViewModel,
    private val userViewModel: UserViewModel,
    private val dbViewModel: DBViewModel,
    private val context: Context
) {
    suspend operator fun invoke() {
        loading.value = true
        // Stays empty for an unknown login type, which makes the final check skip the access-token
        // step.
        var redirectUri = ""
        val token = when (getLoginType()) {
            LoginMethod.EMAIL -> {
                val email = email.value
                val password = password.value
                val verifyCode = verifyCode.value
                var authCode = ""

                // 验证登陆 -- 第一次请求
                val loginRequestHeaders = Headers.Builder().apply {
                    add("Content-Type", HttpHeaderValues.APPLICATION_X_WWW_FORM_URLENCODED.toString())
                    // All stored cookie pairs go into one header, so ["a=1", "b=2"] becomes "a=1;
                    // b=2".
                    add("Cookie", LoginState.cookies.joinToString("; "))
                    add("Origin", ApiEndpoints.BGM_HOST.host)
                    add("Referer", "${ApiEndpoints.BGM_HOST.host}/login")
                }.build()
                // The formhash sent here is whatever LoginState held before this call. It is
                // replaced later by the one scraped from the authorize page.
                val loginRequestFormParams = mapOf(
                    "formhash" to JsonPrimitive(LoginState.formHash.value),
                    "referer" to JsonPrimitive("${ApiEndpoints.BGM_HOST.host}/signup"),
                    "dreferer" to JsonPrimitive("${ApiEndpoints.BGM_HOST.host}/signup"),
                    "email" to JsonPrimitive(email),
                    "password" to JsonPrimitive(password),
                    "captcha_challenge_field" to JsonPrimitive(verifyCode),
                    "loginsubmit" to JsonPrimitive("登陆")
                )
                val loginRequest = ApiClient.buildPostRequest(
                    path = "${ApiEndpoints.BGM_HOST.host}/FollowTheRabbit",
                    headers = loginRequestHeaders,
                    body = loginRequestFormParams
                )
                val loginResponse =
                    ApiClient.sendRequest(loginRequest, String.serializer())
                var sessionCookieFound = false // 获取chii_sid cookie的标识
                // Only a 302 reply is treated as a successful login. Any other status leaves the
                // session flag false, skips the remaining requests and ends in the failure toast.
                if (loginResponse.code == 302) {
                    val cookieManager = CookieManager.getInstance()
                    loginResponse.headers["set-cookie"]?.forEach {
                        // For "chii_sid=abc; domain=d", group 1 is "chii_sid=abc", group 2 is
                        // "chii_sid" and group 3 is "d". Group 3 takes everything after the last
                        // "; domain=".
                        val match = Regex("((.+?)=.+); domain=(.+)").find(it)
                        if (match != null && match.groupValues[2] == "chii_sid") {
                            LoginState.setCookies.add(it)
                            // setCookies keeps the full header line. cookies keeps only the
                            // name=value part before the first "; ", and later Cookie headers are
                            // built from that part.
                            LoginState.cookies.add(it.split("; ")[0])
                            // The WebView gets the same session cookie under the matched domain,
                            // so pages it loads share the login.
                            cookieManager.setCookie(
                                match.groupValues[3],
                                match.groupValues[1]
                            ) // 将登陆获得的cookie保存至webview中
                            sessionCookieFound = true
                        }
                    }
                    // Writes the cookie store out after all matching cookies are added.
                    cookieManager.flush()
                }
                if (sessionCookieFound) {
                    // 获取用于授权的formhash -- 第二个请求
                    val formHashRequestHeaders = Headers.Builder().apply {
                        add("Cookie", LoginState.cookies.joinToString("; "))
                    }.build()
                    val formHashRequestParams = mapOf(
                        "client_id" to JsonPrimitive(LoginState.clientId),
                        "redirect_uri" to JsonPrimitive(LoginState.redirectUri),
                        "response_type" to JsonPrimitive("code")
                    )
                    val formHashRequest = ApiClient.buildGetRequest(
                        path = "${ApiEndpoints.BGM_HOST.host}/oauth/authorize",
                        headers = formHashRequestHeaders,
                        body = formHashRequestParams
                    )
                    val formHashResponse =
                        ApiClient.sendRequest(formHashRequest, String.serializer())
                    // The old formhash is cleared before parsing, so a stale value cannot pass the
                    // check below. A non-200 reply or a page with no matching input leaves it
                    // empty and skips the authorization request.
                    LoginState.formHash.value = ""
                    if (formHashResponse.code == 200) formHashResponse.data?.let {
                        // The regex matches within one line, and the greedy group runs to the last
                        // "\">" on that line. For <input type="hidden" name="formhash" value="f1">
                        // it captures "f1".
                        val match = Regex("<input.+name=\"formhash\" value=\"(.+)\">").find(it)
                        match?.let { LoginState.formHash.value = match.groupValues[1] }
                    }
                    if (LoginState.formHash.value != "") {
                        // 获取授权码 -- 第三个请求
                        val authRequestHeaders = Headers.Builder().apply {
                            add(
                                "Content-Type",
                                HttpHeaderValues.APPLICATION_X_WWW_FORM_URLENCODED.toString()
                            )
                            add("Cookie", LoginState.cookies.joinToString("; "))
                            add("Origin", ApiEndpoints.BGM_HOST.host)
                            add(
                                "Referer",
                                "${ApiEndpoints.BGM_HOST.host}/oauth/authorize?client_id=${URLEncoder.encode(LoginState.clientId, "UTF-8")}&redirect_uri=${URLEncoder.encode(LoginState.redirectUri, "UTF-8")}&response_type=code"
                            )
                        }.build()
                        // The form body sends an empty redirect_uri, while the URL query carries
                        // the encoded LoginState.redirectUri.
                        val authRequestFormParams = mapOf(
                            "formhash" to JsonPrimitive(LoginState.formHash.value),
                            "redirect_uri" to JsonPrimitive(""),
                            "client_id" to JsonPrimitive(LoginState.clientId),
                            "submit" to JsonPrimitive("授权")
                        )
                        // Client id and redirect URI are URL-encoded as UTF-8, matching the
                        // Referer header above.
                        val authRequest = ApiClient.buildPostRequest(
                            path = "${ApiEndpoints.BGM_HOST.host}/oauth/authorize?client_id=${URLEncoder.encode(LoginState.clientId, "UTF-8")}&redirect_uri=${URLEncoder.encode(LoginState.redirectUri, "UTF-8")}&response_type=code",
                            headers = authRequestHeaders,
                            body = authRequestFormParams
                        )
                        val authResponse = ApiClient.sendRequest(authRequest, String.serializer())
                        // The code is read only from a 302 reply. Any other status leaves authCode
                        // empty.
                        if (authResponse.code == 302) {
                            // A reply with no location header, or whose first value lacks
                            // "?code=", leaves the code empty. "…/cb?code=c1" yields "c1", and
                            // anything after the code stays attached.
                            val location = authResponse.headers["location"]
                            authCode = location?.firstOrNull()?.split("?code=")?.getOrNull(1) ?: ""
                        }
                    }
                }
                // This is set even when no code was obtained, so the empty token is what blocks
                // the access-token step.
                redirectUri = LoginState.redirectUri
                // The failure toast is shown on the main dispatcher, because this code runs on IO.
                if (authCode == "") withContext(Dispatchers.Main) {
                    context.showLoginFailedToast()
                }
                authCode
            }

            // In token mode, the domain field is passed where the email flow passes the redirect
            // URI.
            LoginMethod.TOKEN -> {
                redirectUri = oauthDomain.value
                oauthToken.value
            }

            else -> ""
        }
        // Both values must be non-empty. For example, token mode with a domain that was cleared
        // after the button press skips the request.
        if (token != "" && redirectUri != "") {
            // The invite code is read at this point, not when the button was pressed.
            val inviteCode = inviteCode.value
            withContext(Dispatchers.IO) {
                AccessTokenRequest(
                    apiViewModel,
                    token,
                    redirectUri,
                    inviteCode,
                    userViewModel,
                    dbViewModel,
                    navigation
                )
            }
        }
        // The flag is cleared whether or not a token was obtained.
        loading.value = false
    }
}
