package online.prireren.page

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.navigation.NavController

// Listens for presses on the agreement text.
class PointerTapContinuation(
    private val layoutResult: MutableState<TextLayoutResult?>,
    private val navigation: NavController,
    private val annotatedString: AnnotatedString,
    private val checkedDelegate: MutableState<Boolean>
) {
    /**
     * Suspends while the pointer scope is active. onTap runs on release after a tap, with a new
     * handler built for each tap.
     */
    suspend operator fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(
            onTap = {
                TextTapContinuation(layoutResult, navigation, annotatedString, checkedDelegate)
                    .invoke(it)
            }
        )
    }
}
