/*
 * Starts refreshCaptcha on GlobalScope and returns at once without waiting for it.
 */
package online.prireren.page

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object RefreshCaptchaAction : () -> Unit {
    override fun invoke() {
        GlobalScope.launch { refreshCaptcha() }
    }
}
