/*
 * Shows an episode's comments as a scrollable list with pull-to-refresh. WatchComments wraps
 * CommentsList in a pull-refresh Box. A refresh runs the supplied commentsApi in a coroutine and
 * toggles the shared isRefreshing flag around the call. CommentsList reads
 * mediaViewModel.xComments.list and shows, for each comment and each of its replies, a body built
 * by buildCommentText. Inline emoji and image slots for that body come from buildEmoteMap. A tap
 * on a body resolves to a string annotation, which either opens a link through WebViewRoute or
 * flips the comment's isTextHide entry. Flipping that entry recomposes the body with hidden text
 * revealed or concealed again.
 */
package online.prireren.composable

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withAnnotation
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.reflect.KSuspendFunction2
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logger.logEvent
import online.prireren.Route
import online.prireren.LocalApiViewModel
import online.prireren.LocalMediaViewModel
import online.prireren.LocalStoreViewModel
import online.prireren.R
import online.prireren.api.model.ApiViewModel
import online.prireren.dto.resp.watch.commentsepisode.CommentsEpisodeItemDto
import online.prireren.player.model.MediaViewModel
import online.prireren.store.model.StoreViewModel
import online.prireren.ui.theme.AppColors
import online.prireren.dto.resp.watch.commentsepisode.CommentsEpisodeEmoteDto

/**
 * Top-level state shared by every WatchComments on screen. It is true only while a refresh
 * coroutine is running, and it drives both the pull-refresh state and the indicator.
 */
val isRefreshing = mutableStateOf(false)


@Composable
fun CommentsList(
    navigation: NavHostController
) {
    val context = LocalContext.current
    val storeViewModel: StoreViewModel = LocalStoreViewModel.current
    val mediaViewModel: MediaViewModel = LocalMediaViewModel.current

    // An empty list shows only the EmptyCommentsText item, so centring places that message in the
    // middle of the screen instead of at the top.
    val arrangement =
        if (mediaViewModel.xComments.list.isEmpty()) Arrangement.Center else Arrangement.Top

    LazyColumn(
        modifier = Modifier
            .padding(start = 10.dp, end = 10.dp)
            .fillMaxSize(),
        verticalArrangement = arrangement,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // asReversed shows the list's last element first. The index counts positions in this
        // reversed view, so index 0 is the top row; for a list [a, b, c] the rows read c, b, a.
        itemsIndexed(mediaViewModel.xComments.list.asReversed()) { index, item: CommentsEpisodeItemDto ->
            Row(
                modifier = Modifier
                    .drawBehind {
                        // separator above every item except the first
                        if (index > 0) {
                            // Draws a hairline along the row's top edge, so divider lines appear
                            // only between rows and never above the first one.
                            drawLine(
                                DividerColor,
                                Offset(x = 0f, y = 0f),
                                Offset(x = size.width, y = 0f)
                            )
                        }
                    }
                    .padding(top = 10.dp)
            ) {
                // Both the avatar and the username open item.homepage through WebViewRoute.
                // Because clickable comes before padding, the tap area includes the padding, while
                // the circular clip applies only to the final 30×30 box.
                CoverImage.showCover(
                    context,
                    item.avatar,
                    Modifier
                        .clickable(onClick = {
                            Route.WebViewRoute.instance.navigate(navigation, item.homepage)
                        })
                        .padding(top = 1.dp, end = 10.dp)
                        .width(30.dp)
                        .height(30.dp)
                        .clip(CircleShape),
                )

                Column {
                    Column {
                        Text(
                            text = item.username,
                            modifier = Modifier.clickable(onClick = {
                                Route.WebViewRoute.instance.navigate(navigation, item.homepage)
                            }),
                            color = NameColor,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 12.sp
                        )
                        // item.time is read as epoch seconds and formatted in the device's zone;
                        // for example, 0 becomes "1970-01-01 00:00" on a device set to UTC.
                        val time = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                            .withZone(ZoneId.systemDefault())
                            .format(Instant.ofEpochSecond(item.time))
                        Text(
                            text = time,
                            modifier = Modifier.padding(top = 1.dp),
                            color = colorResource(R.color.black_alpha40),
                            fontSize = 10.sp
                        )
                    }

                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 10.dp, bottom = 10.dp)
                    ) {
                        // Records which hidden-text emotes of this comment are revealed, keyed by
                        // emote key. A missing key or false keeps the text concealed. Because this
                        // is remember inside a lazy item, the record resets once the row leaves
                        // composition.
                        val isTextHide = remember { mutableStateMapOf<String, Boolean>() }
                        // Holds the latest layout from onTextLayout, so the tap handler can turn a
                        // pointer position into a character offset.
                        val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
                        // Reading isTextHide here means that a toggle recomposes this block and
                        // rebuilds the string with the new hidden-text colour.
                        val annotatedString = item.buildCommentText(false, isTextHide)
                        val inlineContentMap =
                            item.buildEmoteMap(navigation, storeViewModel)
                        // The first toggle of a key sets null to false and then flips it to true,
                        // so the first tap reveals the text and a second tap hides it again.
                        val toggleTextHide = { id: String ->
                            if (isTextHide[id] == null) {
                                isTextHide[id] = false
                            }
                            isTextHide[id] = !isTextHide[id]!!
                        }

                        Text(
                            text = annotatedString,
                            fontSize = 13.sp,
                            inlineContent = inlineContentMap,
                            onTextLayout = { layoutResult.value = it },
                            modifier = Modifier
                                .pointerInput(item) {
                                    // A tap that arrives before any layout has been reported is
                                    // ignored.
                                    detectTapGestures { offset ->
                                        val layout = layoutResult.value ?: return@detectTapGestures
                                        // Maps the tap point to the character index under it in
                                        // the laid-out text.
                                        val pos: Int = layout.getOffsetForPosition(offset)
                                        // Only the first annotation covering that index is used.
                                        // Its tag is either the LINK type, from a username built
                                        // by buildCommentText, or an emote key whose emote type
                                        // picks the action.
                                        annotatedString
                                            .getStringAnnotations(pos, pos)
                                            .firstOrNull()?.let { annotation ->
                                                if (annotation.tag == MarkupType.LINK.type || item.emote[annotation.tag]?.type == MarkupType.LINK.type) {
                                                    // For a username tag the item is a homepage; for a
                                                    // link emote it is emote.url, or "" when the url is
                                                    // missing.
                                                    Route.WebViewRoute.instance.navigate(navigation, annotation.item)
                                                } else if (item.emote[annotation.tag]?.type == MarkupType.STYLE.type) {
                                                    // Only a style emote that includes "h" carries an
                                                    // annotation, so only hidden text reaches this
                                                    // toggle.
                                                    toggleTextHide(annotation.tag)
                                                }
                                            }
                                    }
                                }
                        )
                    }

                    // The replies panel is drawn only when there are replies. Because the
                    // background follows the bottom padding, the grey does not cover the 10dp gap
                    // beneath the panel.
                    if (item.reply.isNotEmpty()) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(2.dp))
                                .padding(bottom = 10.dp)
                                .background(colorResource(R.color.black_alpha5))
                                .padding(start = 5.dp, top = 10.dp, end = 5.dp, bottom = 10.dp)
                        ) {
                            // Each reply gets the same state, layout and tap handling as a
                            // top-level comment. Inside this loop the remembered state follows
                            // each reply's position in item.reply.
                            for (reply in item.reply) {
                                val isTextHide = remember { mutableStateMapOf<String, Boolean>() }
                                val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
                                // Passing true adds the reply's clickable author name and, when
                                // the reply has its own reply list, an "@" target taken from that
                                // list's first entry.
                                val annotatedString = reply.buildCommentText(true, isTextHide)
                                val inlineContentMap =
                                    reply.buildEmoteMap(navigation, storeViewModel)
                                val toggleTextHide = { id: String ->
                                    if (isTextHide[id] == null) {
                                        isTextHide[id] = false
                                    }
                                    isTextHide[id] = !isTextHide[id]!!
                                }
                                Text(
                                    text = annotatedString,
                                    fontSize = 13.sp,
                                    inlineContent = inlineContentMap,
                                    onTextLayout = { layoutResult.value = it },
                                    modifier = Modifier
                                        .padding(start = 0.dp, top = 1.dp, end = 0.dp, bottom = 1.dp)
                                        .pointerInput(reply) {
                                            detectTapGestures { offset ->
                                                val layout = layoutResult.value ?: return@detectTapGestures
                                                val pos: Int = layout.getOffsetForPosition(offset)
                                                annotatedString
                                                    .getStringAnnotations(pos, pos)
                                                    .firstOrNull()?.let { annotation ->
                                                        if (annotation.tag == MarkupType.LINK.type || reply.emote[annotation.tag]?.type == MarkupType.LINK.type) {
                                                            Route.WebViewRoute.instance.navigate(navigation, annotation.item)
                                                        } else if (reply.emote[annotation.tag]?.type == MarkupType.STYLE.type) {
                                                            toggleTextHide(annotation.tag)
                                                        }
                                                    }
                                            }
                                        }
                                )
                            }
                        }
                    }
                }
            }
        }
        // Added after the itemsIndexed block, so this item exists only when the list has no rows.
        if (mediaViewModel.xComments.list.isEmpty()) {
            item(content = EmptyCommentsText)
        }
    }
}

/**
 * Logs a "watch"/"comments" event and lays the pull-refresh indicator over the comments list.
 */
@OptIn(ExperimentalMaterialApi::class, DelicateCoroutinesApi::class)
@Composable
fun WatchComments(
    navigation: NavHostController,
    commentsApi: KSuspendFunction2<ApiViewModel, MediaViewModel, Unit>
) {
    val context = LocalContext.current
    val apiViewModel: ApiViewModel = LocalApiViewModel.current
    val mediaViewModel: MediaViewModel = LocalMediaViewModel.current

    // The Unit key makes the log run once each time this composable enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        logEvent(context, "watch", "comments")
    }

    // The refresh runs in GlobalScope, so the request continues even if this screen leaves
    // composition, and it writes its result through the view models passed in.
    val refreshState = rememberPullRefreshState(isRefreshing.value, {
        GlobalScope.launch {
            isRefreshing.value = true
            // The finally block clears isRefreshing even if commentsApi throws, so the indicator
            // does not stay spinning; the exception still propagates out of the coroutine.
            try {
            commentsApi(apiViewModel, mediaViewModel)
            } finally {
            isRefreshing.value = false
            }
        }
    })

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .pullRefresh(refreshState),
        contentAlignment = Alignment.Center
    ) {
        CommentsList(navigation)
        // Declared after the list, so the indicator draws on top of it at the top centre of the
        // Box.
        PullRefreshIndicator(isRefreshing.value, refreshState, Modifier.align(Alignment.TopCenter))
    }
}

@OptIn(ExperimentalTextApi::class)
@Composable
fun CommentsEpisodeItemDto.buildCommentText(
    isReply: Boolean,
    isTextHide: SnapshotStateMap<String, Boolean>
): AnnotatedString {
    // Markers are a number in square brackets. For "hi [1] yo[2]", split gives ["hi ", " yo", ""]
    // and the ids are ["[1]", "[2]"], so there is always one more piece than marker. Emote keys
    // include the brackets.
    val emoteRegex = "\\[(\\d+)\\]".toRegex()
    val splitCommentList = this.comment.split(emoteRegex)
    val emoteIdList = emoteRegex.findAll(this.comment).map { it.value }.toList()

    return buildAnnotatedString {
        // A reply starts with its author as a link tagged LINK with the author's homepage; a
        // top-level comment starts directly with its text.
        if (isReply) {
            withAnnotation(MarkupType.LINK.type, this@buildCommentText.homepage) {
                withStyle(
                    SpanStyle(
                        color = LinkColor
                    )
                ) {
                    append(this@buildCommentText.username)
                }
            }
            // The reply target comes from reply[0] of this reply item, and only the first entry is
            // used.
            if (this@buildCommentText.reply.isNotEmpty()) {
                append(" " + stringResource(R.string.watch_sub_reply) + " ")
                withAnnotation(MarkupType.LINK.type, this@buildCommentText.reply[0].homepage) {
                    withStyle(
                        SpanStyle(
                            color = LinkColor
                        )
                    ) {
                        append("@" + this@buildCommentText.reply[0].username)
                    }
                }
            }
            // The separator closes the reply prefix in both cases, with or without a target.
            append(": ")
        }


        // Each piece is trimmed and followed by the emote for its index. The final piece has no
        // marker and stops at the size check. A marker whose key is missing from emote appears
        // nowhere in the output.
        for (c in splitCommentList.withIndex()) {
            append(c.value.trim())
            if (c.index >= emoteIdList.size) {
                continue
            }
            val key = emoteIdList[c.index]
            val emote = this@buildCommentText.emote[key] ?: continue
            when (emote.type) {
                MarkupType.EMOJI.type, MarkupType.IMAGE.type -> appendInlineContent(key, "\uFFFD")
                MarkupType.LINK.type -> {
                    // The annotation tag is the emote key, not LINK. The tap handler therefore
                    // looks up this emote's type to decide to navigate.
                    withAnnotation(key, emote.url ?: "") {
                        withStyle(
                            SpanStyle(
                                color = LinkColor,
                                textDecoration = TextDecoration.Underline
                            )
                        ) {
                            append(emote.text)
                        }
                    }
                }

                // Style letters combine in order. Starting from TextDecoration.None keeps the !!
                // on textDecoration non-null, so "s" and "u" together give both line-through and
                // underline.
                MarkupType.STYLE.type -> {
                    var style = SpanStyle(textDecoration = TextDecoration.None)
                    var isHiddenText = false
                    emote.styles?.forEach { s ->
                        when (s) {
                            "b" -> style = style.copy(
                                fontWeight = FontWeight.Bold
                            )

                            "c" -> style = style.copy(
                                color = emote.color?.let {
                                    // emote.color must be a string that
                                    // android.graphics.Color.parseColor accepts, for example
                                    // "#RRGGBB"; a missing color leaves the colour unspecified.
                                    Color(android.graphics.Color.parseColor(it))
                                } ?: Color.Unspecified
                            )

                            // hidden text: same colour as its background until revealed
                            "h" -> {
                                // While hidden, the text and background share the same grey, so
                                // the text is unreadable; once isTextHide[key] is true the text
                                // turns white on that grey. An "h" after "c" overrides that
                                // colour.
                                style = style.copy(
                                    color = if (isTextHide[key] == true) {
                                        colorResource(R.color.white)
                                    } else {
                                        Color(0xFF555555)
                                    },
                                    background = Color(0xFF555555)
                                )
                                // Marks the span as tappable, so only hidden-text style emotes get
                                // an annotation.
                                isHiddenText = true
                            }

                            "i" -> style = style.copy(
                                fontStyle = FontStyle.Italic
                            )

                            "s" -> style = style.copy(
                                textDecoration = style.textDecoration!! + TextDecoration.LineThrough
                            )

                            "u" -> style = style.copy(
                                textDecoration = style.textDecoration!! + TextDecoration.Underline
                            )
                        }
                    }
                    if (isHiddenText) {
                        // The tag is the emote key with an empty item, letting the tap handler
                        // find this emote's STYLE type and toggle the same key that isTextHide is
                        // read with.
                        pushStringAnnotation(key, "")
                    }
                    withStyle(style) {
                        append(emote.text)
                    }
                    if (isHiddenText) {
                        pop()
                    }
                }
            }
        }
    }
}

/**
 * Builds the inline content table that buildCommentText's appendInlineContent keys refer to. Only
 * emoji and image emotes get entries, and the linked map keeps emote order.
 */
fun CommentsEpisodeItemDto.buildEmoteMap(
    navigation: NavHostController,
    storeViewModel: StoreViewModel,
): LinkedHashMap<String, InlineTextContent> {
    val inlineContentMap = linkedMapOf<String, InlineTextContent>()
    val imgUrlList = mutableListOf<String>()
    this.emote.entries.forEach { item ->
        when (item.value.type) {
            // Emojis use an 18sp square placeholder aligned to the text bottom, with the drawable
            // looked up only when the content is composed.
            MarkupType.EMOJI.type -> {
                inlineContentMap[item.key] = InlineTextContent(
                    Placeholder(
                        width = 18.sp,
                        height = 18.sp,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.TextBottom
                    )
                ) { alternateText ->
                    val id = item.value.emojiId(LocalContext.current)
                    // When no drawable has that name, the id is 0 and nothing is drawn, but the
                    // 18sp space stays in the line.
                    if (id != 0) {
                        Image(
                            painter = painterResource(id = id),
                            contentDescription = alternateText,
                            contentScale = ContentScale.Inside
                        )
                    }
                }
            }

            // Images use a 150sp square placeholder. A missing src is stored as "" so that list
            // positions still line up with the image emotes.
            MarkupType.IMAGE.type -> {
                val url = item.value.src ?: ""
                // The content lambdas run only after this loop finishes, so every image's
                // EmoteTextContent receives the full list of this comment's image URLs in emote
                // order.
                imgUrlList.add(url)
                inlineContentMap[item.key] = InlineTextContent(
                    Placeholder(
                        width = 150.sp,
                        height = 150.sp,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.TextBottom
                    )
                ) { _ ->
                    EmoteTextContent(navigation, item.value, storeViewModel, imgUrlList)
                }
            }
        }
    }
    return inlineContentMap
}

/**
 * Black at an alpha of 0x1A (about 10%), used for the row divider hairline.
 */
private val DividerColor = Color(0x1A000000)
private val NameColor = AppColors.getDarkGrayColor()
private val LinkColor = AppColors.colorScheme.secondary

/** The drawable named by an emoji emote's text, or 0 when the app has none by that name. */
fun CommentsEpisodeEmoteDto.emojiId(context: Context): Int =
    context.resources.getIdentifier(text, "drawable", context.packageName)
