/*
 * Holds a fixed desktop browser string and USER_AGENT. USER_AGENT is built once, on first use,
 * from the default locale, supported ABIs and the time of that first use.
 */
package online.prireren.utils

import android.os.Build
import java.util.Locale

object UserAgents {

    val USER_AGENT =
        "example.client/1.0.0 Language/${Locale.getDefault()} ABI/${Build.SUPPORTED_ABIS.joinToString()} Time/${System.currentTimeMillis()}"

    const val BROWSER_USER_AGENT =
        "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/109.0.0.0 Safari/537.36"
}
