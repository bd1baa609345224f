/*
 * Stores entered comment text in the shared state, keeping only the first 100 characters, so a
 * 150-character paste is saved as 100.
 */
package online.prireren.composable

import androidx.compose.runtime.MutableState

internal class CommentTextSetter(private val commentsState: MutableState<String>) : (String) -> Unit {
    override fun invoke(content: String) {
        commentsState.value = content.take(100)
    }
}
