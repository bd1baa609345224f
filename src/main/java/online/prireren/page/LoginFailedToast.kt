/*
 * Shows a long login-failed toast, then calls refreshCaptcha in the same coroutine.
 */
package online.prireren.page

import android.content.Context
import android.widget.Toast
import online.prireren.R

suspend fun Context.showLoginFailedToast() {
    Toast.makeText(this, R.string.login_failed, Toast.LENGTH_LONG).show()
    refreshCaptcha()
}
