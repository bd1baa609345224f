package auth

import androidx.compose.runtime.mutableStateOf

/**
 * The rating site's login session, shared by CaptchaFetchCoroutine (GET /login) and
 * LoginSubmitContinuation (POST /FollowTheRabbit, then /oauth/authorize). Each value is read from
 * the response that carries it: the cookies of /login and the chii_sid of the login reply, the form
 * hash of the page last read (/login's for /FollowTheRabbit, /oauth/authorize's own for its POST).
 */
object LoginState {
    /** The Set-Cookie values as received, attributes included. */
    var setCookies = arrayListOf<String>()

    /** The name=value part of each cookie, joined with "; " into the Cookie header. */
    var cookies = arrayListOf<String>()

    /** The hidden "formhash" input of the page last read; "" when none is known. */
    val formHash = mutableStateOf("")

    /** The app's own origin, set again at each captcha fetch. */
    val origin = mutableStateOf("")

    /**
     * The app's OAuth client on the rating site, read like config.ApiEndpoints reads its hosts:
     * the system property `prireren.CLIENT_ID`, else "prireren".
     */
    val clientId: String
        get() = System.getProperty("prireren.CLIENT_ID") ?: "prireren"

    /**
     * Where the rating site sends the authorization code (`?code=` is added to it): the system
     * property `prireren.REDIRECT_URI`, else "android-app://online.prireren".
     */
    val redirectUri: String
        get() = System.getProperty("prireren.REDIRECT_URI") ?: "android-app://online.prireren"
}
