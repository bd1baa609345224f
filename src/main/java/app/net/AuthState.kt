/*
 * Authentication conditions the interceptor publishes; Idle is the resting value between events.
 */
package app.net

sealed class AuthState {
    object Idle : AuthState()
    object Unauthorized : AuthState()
    object TimeSkewed : AuthState()
}
