/*
 * Turns taps on announcement text into link actions. handle installs a tap detector on the pointer
 * scope and maps each tap to a character offset through the latest text layout. It then reads the
 * first string annotation at that offset and uses its tag as a key into the emote map. Only
 * entries of the link kind are acted on, and their way picks WebView navigation or the browser.
 * Taps do nothing while the layout state is still null.
 */
package online.prireren.page

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.navigation.NavController
import online.prireren.Route
import online.prireren.dto.resp.config.ConfigAnnounceMsgEmoteDto
import app.util.UiHelpers

class AnnounceLinkEventHandler(
    private val layoutResult: MutableState<TextLayoutResult?>,
    private val annotatedString: AnnotatedString,
    private val emote: Map<String, ConfigAnnounceMsgEmoteDto>,
    private val navigation: NavController
) {
    /**
     * Suspends while the scope detects gestures, so it belongs inside a pointerInput block.
     */
    suspend fun handle(scope: PointerInputScope) {
        // onTap fires on release after a tap, not when a finger goes down to scroll.
        scope.detectTapGestures(onTap = { offset ->
            layoutResult.value?.let {
                // Converts the tap's pixel offset into the nearest character index of the laid-out
                // text.
                val position = it.getOffsetForPosition(offset)
                // The range position..position returns the annotations covering that character. If
                // several overlap, only the first is used, and a tap on plain text finds none.
                annotatedString.getStringAnnotations(position, position).firstOrNull()
                    ?.let { res ->
                        val emoteValue = res.tag
                        // A tag missing from the map yields null, which never matches the link
                        // type, so unknown tags are ignored.
                        if (emote[emoteValue]?.type == ResourceKind.LINK.type) {
                            // way 1 opens the link in the in-app WebView, way 2 in the browser
                            when (emote[emoteValue]?.way) {
                                1 -> {
                                    emote[emoteValue]?.url?.let {
                                        Route.WebViewRoute.instance.navigate(
                                            navigation,
                                            it
                                        )
                                    }
                                }
                                2 -> {
                                    emote[emoteValue]?.url?.let {
                                        UiHelpers.openBrowser(
                                            navigation.context,
                                            it
                                        )
                                    }
                                }
                                else -> {}
                            }
                        }
                    }
            }
        })
    }
}
