package online.prireren.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult

/**
 * Text layout callback that records the current layout result.
 */
internal class TextLayoutResultSetter(
    private val layoutResult: MutableState<TextLayoutResult?>,
) : (TextLayoutResult) -> Unit {
    /**
     * Each new layout replaces the previous one, so readers see the latest.
     */
    override fun invoke(it: TextLayoutResult) {
        layoutResult.value = it
    }
}
