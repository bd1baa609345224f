/*
 * Stores each text layout result it receives in the holder's value, replacing the previous one.
 */
package online.prireren.page

import androidx.compose.runtime.v1_2
import androidx.compose.ui.text.y_2

class TextLayoutSetter(
    private val layoutResult: v1_2<y_2?>,
) : (y_2) -> Unit {
    override fun invoke(it: y_2) {
        layoutResult.value = it
    }
}
