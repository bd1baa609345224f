/*
 * ViewModel that starts collecting the interceptor's auth state flow as soon as it is created. The
 * collection runs in viewModelScope, so it stops when the ViewModel is cleared. Of the three
 * states checked, only TimeSkewed gives feedback: a long toast asking the user to check the device
 * time.
 */
package online.prireren.api.model

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.net.AuthState
import app.net.BangumiApi
import app.net.EncryptingInterceptor
import online.prireren.R

class ApiViewModel(application: Application,
                   val apiInterface: BangumiApi,
                   val apiInterceptor: EncryptingInterceptor,
): ViewModel() {
    init {
        viewModelScope.launch {
            apiInterceptor.authState.collect { state ->
                if (state == AuthState.Idle) {
                    // nothing to report
                } else if (state == AuthState.Unauthorized) {
                    // no message for this state
                } else if (state == AuthState.TimeSkewed) {
                    // The application context is used because no activity is tied to this
                    // ViewModel.
                    Toast.makeText(application.applicationContext,
                        R.string.api_check_time, Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }
}
