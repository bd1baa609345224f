package online.prireren.player.model

import kotlin.jvm.internal.Ref

class SessionLoader(private val sess: Ref.ObjectRef<String>,
                    private val model: MediaViewModel) {
    suspend fun load() {
        // With no current session the ref gets an empty string, so it never holds null.
        sess.element = model.session.getSession()?.session ?: ""
    }
}
