package online.prireren.composable

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.navigation.NavController
import online.prireren.Route
import online.prireren.dto.resp.watch.commentsepisode.CommentsEpisodeEmoteDto

// Tapping a link annotation opens it; tapping a style annotation hands its tag to hideText.
fun commentsLinkEvent(
    layoutResult: State<TextLayoutResult?>,
    annotatedString: AnnotatedString,
    emote: Map<String, CommentsEpisodeEmoteDto>,
    navigation: NavController,
    hideText: (String) -> Unit
): suspend PointerInputScope.() -> Unit = {
    detectTapGestures(onTap = { pos ->
        layoutResult.value?.apply {
            // Before the first layout the result is null and the tap does nothing. Only the
            // first annotation covering the tapped character is acted on; overlapping ones are
            // ignored.
            val offset = getOffsetForPosition(pos)
            annotatedString.getStringAnnotations(offset, offset).firstOrNull()
                ?.let { annotation ->
                    annotation.tag.let { key ->
                        when (emote[key]?.type) {
                            // The action comes from the emote entry keyed by the tag. Tags missing
                            // from emote, or of any other type, do nothing.
                            MarkupType.LINK.type -> {
                                Route.WebViewRoute.instance.navigate(
                                    navigation,
                                    annotation.item
                                )
                            }

                            MarkupType.STYLE.type -> {
                                hideText(key)
                            }
                        }
                    }
                }
        }
    })
}
