/*
 * Maps the tapped position to a character index through the latest text layout. It then looks up
 * the string annotations covering exactly that index and navigates to the web view route with the
 * first annotation's item. With no layout yet or no annotation at that index, the agreement
 * checkbox is flipped.
 */
package online.prireren.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.navigation.NavController
import online.prireren.Route

// Opens an annotated link at the pressed position, otherwise toggles the agreement checkbox.
class TextTapContinuation(
    private val layoutResult: MutableState<TextLayoutResult?>,
    private val navigation: NavController,
    private val annotatedString: AnnotatedString,
    private val checkedDelegate: MutableState<Boolean>
) {
    operator fun invoke(offset: Offset) {
        // A tap on plain agreement text therefore toggles the checkbox, and a tap on linked text
        // does not.
        layoutResult.value?.getOffsetForPosition(offset)?.let { textOffset ->
            annotatedString.getStringAnnotations(textOffset, textOffset).firstOrNull()
        }?.let {
            Route.WebViewRoute.instance.navigate(navigation, it.item)
        } ?: run { checkedDelegate.value = !checkedDelegate.value }
    }
}
