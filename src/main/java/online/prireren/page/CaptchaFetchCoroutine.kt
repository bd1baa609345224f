/*
 * Resets the login form state, loads the login page to collect session cookies and a form hash,
 * then fetches a captcha image using those cookies. The captcha request is sent only when a form
 * hash and at least one cookie are both present. Otherwise, or when that request returns no data,
 * captchaImage becomes an empty array.
 */
package online.prireren.page

import auth.LoginState
import config.ApiEndpoints
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.builtins.serializer
import okhttp3.Headers
import online.prireren.utils.ApiClient

suspend fun CaptchaFetchCoroutine() {
    verifyCode.value = ""
    captchaImage.value = byteArrayOf()
    LoginState.origin.value = "android-app://online.prireren"
    LoginState.setCookies = arrayListOf()
    LoginState.cookies = arrayListOf()

    ApiClient.sendRequest(
        ApiClient.buildGetRequest("${ApiEndpoints.BGM_HOST.host}/login", null, null),
        String.serializer(),
    ).apply {
        if (code == 200)
            data?.let {
                headers["set-cookie"]?.forEach { s ->
                    LoginState.setCookies.add(s)
                    // Only the name=value part goes into the Cookie header. For example, "sid=abc;
                    // path=/" yields "sid=abc".
                    LoginState.cookies.add(s.split("; ")[0])
                }
                Regex("<input.+name=\"formhash\" value=\"(.+)\">")
                    .find(it)?.groupValues?.get(1)
                    ?.let { s -> LoginState.formHash.value = s }
            }
    }
    (if (LoginState.formHash.value == "" || LoginState.cookies.isEmpty()) byteArrayOf()
    else ApiClient.sendRequest(
        ApiClient.buildGetRequest(
            "${ApiEndpoints.BGM_HOST.host}/signup/captcha?${System.currentTimeMillis()}",
            Headers.Builder().apply { add("Cookie", LoginState.cookies.joinToString("; ")); add("Referer", "${ApiEndpoints.BGM_HOST.host}/login") }.build(),
            null),
        ByteArraySerializer(),
    ).data ?: byteArrayOf()).also { captchaImage.value = it }
}
