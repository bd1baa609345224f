/*
 * Fetches the current session string from the model into a shared reference, and stores an empty
 * string when no session is returned.
 */
package online.prireren.player.model

import kotlin.jvm.internal.Ref

class SessionLoader(private val session: Ref.ObjectRef<String>,
                    private val model: MediaViewModel) {
    suspend fun load() {
        session.element = model.session.getSession()?.session ?: ""
    }
}
