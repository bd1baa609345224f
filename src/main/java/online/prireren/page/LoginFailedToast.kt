package online.prireren.page

import android.content.Context
import android.widget.Toast

suspend fun Context.showLoginFailedToast() {
    // show() returns at once, so refreshCaptcha runs while the toast is displayed.
    Toast.makeText(this, 2131820771, Toast.LENGTH_LONG).show()
    refreshCaptcha()
}
