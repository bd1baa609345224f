/*
 * Renders the current announcement as one rich Text in a lazy list item. The localized message is
 * split at [token] markers, and each marker is looked up in the message's emote map. Image emotes
 * become inline placeholders, link emotes become underlined text carrying a string annotation with
 * the URL, and style emotes become styled text. A pointer handler, AnnounceLinkEventHandler, is
 * given the built text, the emote map and a layout state that TextLayoutResultSetter fills on each
 * layout.
 */
package online.prireren.page

import android.content.Context
import android.graphics.Color

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

import online.prireren.composable.localizedTitle
import online.prireren.dto.resp.TitleDto
import online.prireren.store.model.StoreViewModel
import online.prireren.ui.theme.AppColors

internal class AnnounceMessageItem(
    private val storeViewModel: StoreViewModel,
    private val context: Context,
    private val navigation: androidx.navigation.NavController,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        val announce = storeViewModel.config.announce!!
        val msg = announce.msg
        // The message's ja and zh texts are wrapped in a TitleDto so its localization picks the
        // text for this context.
        val title = TitleDto(msg.ja, msg.zh).localizedTitle(context)
        val builder = AnnotatedString.Builder()
        // Split and findAll use the same pattern, so there is always one more segment than tokens:
        // "a[x]b[y]" gives segments a, b, "" and tokens x, y. Markers only match lowercase letters
        // and digits, so "[Ab]" stays as literal text.
        val matchedSegments = Regex("\\[([a-z\\d]+)\\]").split(title)
        val tokens = Regex("\\[([a-z\\d]+)\\]").findAll(title).map { match -> match.groupValues[1] }.toList()
        // Text between the [token] markers is appended as is; each marker is replaced by its emote.
        matchedSegments.forEachIndexed { index, segment ->
            builder.append(segment)
            // The final segment has no marker after it, and this check skips the lookup for it.
            if (index < tokens.size) {
                val token = tokens[index]
                // A token with no entry in the emote map is dropped: neither its marker nor any
                // replacement appears in the output.
                val emote = msg.emote[token]
                if (emote != null) {
                    if (emote.type == ResourceKind.IMG.type) {
                        // The inline content id is the token itself, matching the keys of
                        // inlineTextContent built below; the replacement character is the
                        // alternate text shown if no content has that id.
                        builder.appendInlineContent(token, "\uFFFD")
                    } else if (emote.type == ResourceKind.LINK.type) {
                        // The annotation tag is the token and its value is the URL, or empty when
                        // the emote has none; the returned index is what pop needs.
                        val annotationIndex = builder.pushStringAnnotation(token, emote.url ?: "")
                        try {
                            builder.withStyle(
                                SpanStyle(
                                    color = AppColors.colorScheme.secondary,
                                    textDecoration = TextDecoration.Underline,
                                )
                            ) {
                                append(emote.text)
                            }
                        } finally {
                            // Popping in finally keeps the annotation stack balanced even if the
                            // styled append throws.
                            builder.pop(annotationIndex)
                        }
                    } else if (emote.type == ResourceKind.STYLE.type) {
                        // An explicit None decoration gives the u and s cases a non-null value to
                        // add to; styles [u, s] yield underline plus line-through.
                        var style = SpanStyle(textDecoration = TextDecoration.None)
                        // Flags apply in list order, each building on the previous copy; unknown
                        // flags leave the style unchanged, and "c" without a color sets
                        // Unspecified.
                        emote.styles?.forEach { type ->
                            style = when (type) {
                                "c" -> style.copy(
                                    color = emote.color?.let { androidx.compose.ui.graphics.Color(Color.parseColor(it)) }
                                        ?: androidx.compose.ui.graphics.Color.Unspecified,
                                )
                                "b" -> style.copy(fontWeight = FontWeight.Bold)
                                "i" -> style.copy(fontStyle = FontStyle.Italic)
                                "u" -> style.copy(textDecoration = style.textDecoration!! + TextDecoration.Underline)
                                "s" -> style.copy(textDecoration = style.textDecoration!! + TextDecoration.LineThrough)
                                else -> style
                            }
                        }
                        builder.withStyle(style) {
                            append(emote.text)
                        }
                    }
                }
            }
        }
        val baseContent = builder.toAnnotatedString()
        // Holds the latest layout across recompositions; written by the onTextLayout callback and
        // passed to the tap handler.
        val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
        val fontSize = 17.sp
        val inlineAnnounce = storeViewModel.config.announce!!
        val localContext = LocalContext.current
        // Keyed by token so ids from appendInlineContent resolve; only IMG emotes get an entry.
        val inlineTextContent = LinkedHashMap<String, InlineTextContent>()
        for ((key, value) in inlineAnnounce.msg.emote) {
            when (value.type) {
                ResourceKind.IMG.type -> {
                    // The placeholder size is the emote's width and height in sp, 0 when missing,
                    // aligned to the bottom of the text.
                    inlineTextContent[key] = InlineTextContent(
                        Placeholder(
                            (value.width ?: 0).sp,
                            (value.height ?: 0).sp,
                            PlaceholderVerticalAlign.TextBottom,
                        )
                    ) { alternateText ->
                        EmoteItemContent(value, localContext).invoke(alternateText)
                    }
                }
                // Links and styles are part of the text itself, not inline content.
                ResourceKind.LINK.type -> {}
                ResourceKind.STYLE.type -> {}
            }
        }
        val emotes = storeViewModel.config.announce!!.msg.emote
        // With Unit as its key, pointerInput keeps one handler coroutine running for as long as
        // this modifier stays in the composition.
        val modifier = Modifier.pointerInput(
            Unit,
        ) { AnnounceLinkEventHandler(layoutResult, baseContent, emotes, navigation).handle(this) }
        Modifier.then(modifier)
        // Remembered against the layout state, so Text receives the same callback instance on each
        // recomposition.
        val onTextLayout = remember(layoutResult) { TextLayoutResultSetter(layoutResult) }
        Text(
            text = baseContent,
            modifier = modifier,
            fontSize = fontSize,
            inlineContent = inlineTextContent,
            onTextLayout = onTextLayout,
        )
    }
}
