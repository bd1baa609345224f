/*
 * Shows a long toast from any coroutine and picks its text by whether the notification permission
 * is granted. It shows the downloading notice if granted and the no-permission notice otherwise.
 */
package online.prireren.page

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import online.prireren.R

class ToastOnMainDispatch(private val context: Context) {
    /**
     * Toasts must be created and shown on the main thread, so this switches dispatchers and
     * suspends the caller until show() returns.
     */
    suspend operator fun invoke() = withContext(Dispatchers.Main) {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            Toast.makeText(context, R.string.about_downloading_toast, Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(context, R.string.about_notification_no_permission, Toast.LENGTH_LONG).show()
        }
    }
}
