/*
 * Wraps a text slot as a composable lambda that skips its group when allowed, and otherwise
 * invokes the slot with bits derived from dirty.
 */
package online.prireren.page

import androidx.compose.runtime.Composer

// Composable content that forwards to the given text slot.
class TextContentLambda(
    private val text: (Composer, Int) -> Unit,
    private val dirty: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            text(composer, (dirty shr 6) and 0xe)
        }
    }
}
