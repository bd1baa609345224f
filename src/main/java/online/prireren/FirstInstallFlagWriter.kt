/*
 * Sets the first-install-and-first-open flag to true in the app's private shared preferences,
 * named after the package, on every call.
 */
package online.prireren

import android.content.Context.MODE_PRIVATE
import androidx.core.content.edit

fun firstInstallFlagWriter(activity: MainActivity) {
    activity.application
        .getSharedPreferences(activity.application.packageName, MODE_PRIVATE)
        .edit {
            putBoolean("is_first_install_and_first_open", true)
        }
}
