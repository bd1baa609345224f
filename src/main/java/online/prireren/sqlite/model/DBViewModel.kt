/*
 * Holds the four DAOs and the encrypting interceptor for the UI and keeps the current session id
 * as saved state. From init until the ViewModel is cleared, it observes the interceptor's auth
 * state and blanks the session id when the state becomes Unauthorized.
 */
package online.prireren.sqlite.model

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaveableApi
import androidx.lifecycle.viewmodel.compose.saveable
import app.database.ConfigDao
import app.database.PlayerSettingsDao
import app.database.SessionDao
import app.database.WatchProgressDao
import kotlinx.coroutines.launch
import app.net.AuthState
import app.net.EncryptingInterceptor

@StabilityInferred(parameters = 0)
class DBViewModel(
    val config: ConfigDao,
    val session: SessionDao,
    val playerSettings: PlayerSettingsDao,
    val watchProgress: WatchProgressDao,
    val apiInterceptor: EncryptingInterceptor,
    savedStateHandle: SavedStateHandle
): ViewModel() {
    /**
     * Saved through SavedStateHandle, so the id survives process recreation; the initial value is
     * an empty string.
     */
    @OptIn(SavedStateHandleSaveableApi::class)
    var sessionId by savedStateHandle.saveable {
        mutableStateOf("")
    }

    init {
        // 全局监听登录过期
        viewModelScope.launch {
            // The collection lives in viewModelScope and is cancelled when the ViewModel is
            // cleared; only Unauthorized changes state.
            apiInterceptor.authState.collect { state ->
                when (state) {
                    AuthState.Unauthorized -> {
                        // An empty id stands for no session, the same value a fresh ViewModel
                        // starts with.
                        sessionId = ""
                    }
                    AuthState.Idle -> {}
                    AuthState.TimeSkewed -> {}
                }
            }
        }
    }
}
