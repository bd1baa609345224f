/*
 * Builds the watch page's details tab and the score editor that is laid over it.
 * WatchDetailsScreen reads the season, rating, on-air time, product info and collection straight
 * from the media view model, so each recomposition shows their current values. The details list is
 * the first child of a Box, so the editor, shown while showScoreEditor is true, draws on top of
 * it. ScoreEditor copies the loaded collection's stars, comment and private flag into local state
 * keyed on that collection and lets the user change them. SubmitScoreAction then receives those
 * three state holders together with both view models. Both composables log a usage event once each
 * time they enter composition.
 */
package online.prireren.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import online.prireren.LocalApiViewModel
import online.prireren.LocalMediaViewModel
import online.prireren.R
import online.prireren.ui.theme.AppColors

/**
 * These top-level colours are read once, when the file's values are first used, and not on each
 * composition.
 */
private val SubtitleColor = AppColors.getGrayColor()
private val RatingColor = AppColors.getOrangeColor()
private val AccentColor = AppColors.colorScheme.primary

/**
 * The details tab of the watch page: the season's names, type, airing and update state, its bgm
 * score (a tap on the stars opens the score editor once the collection is loaded), description and
 * the table of product info; the title opens the subject's page in the web view.
 */
@Composable
fun WatchDetailsScreen(navigation: NavHostController) {
    val context = LocalContext.current
    val mediaViewModel = LocalMediaViewModel.current
    // Because the key is Unit, the event is logged once each time the tab enters composition and
    // not on every recomposition.
    LaunchedEffect(Unit) { logDetailsEvent(context) }

    val season = mediaViewModel.xThisSeason
    val rating = mediaViewModel.xRating
    Box(Modifier.fillMaxSize()) {
        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(10.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item {
                Row(Modifier.fillMaxWidth()) {
                    // The cover value is used as it stands, with "https:" put in front of it. A
                    // 90dp width at aspect ratio 0.75 gives a box 120dp tall, and Crop fills that
                    // box by cutting off whatever overflows.
                    CoverImage.showCover(
                        context, "https:" + season.cover,
                        Modifier.width(90.dp).aspectRatio(0.75f).clip(RoundedCornerShape(4.dp)),
                        contentScale = ContentScale.Crop,
                    )
                    Column(Modifier.padding(start = 10.dp).weight(1f)) {
                        // The whole title row, both the text and the arrow, is the tap target for
                        // OpenBgmUrlAction.
                        Row(
                            Modifier.clickableComposed(onClick = OpenBgmUrlAction(navigation, mediaViewModel)),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // weight(1f, fill = false) lets a long title shrink and wrap while the
                            // arrow stays beside it. A short title keeps its own width, so the
                            // arrow follows it directly.
                            Text(
                                season.title.localizedTitle(context), Modifier.weight(1f, fill = false),
                                fontSize = 16.sp, fontWeight = FontWeight.Bold,
                            )
                            Icon(painterResource(R.drawable.ic_right_1), null, Modifier.padding(start = 3.dp).size(12.dp), SubtitleColor)
                        }
                        Row(Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                            // Locale.ROOT keeps a dot as the decimal mark whatever the device
                            // locale is. For example, a score of 7.34 shows as "7.3".
                            Text(
                                String.format(Locale.ROOT, "%.1f", rating.score),
                                color = RatingColor, fontSize = 22.sp, fontWeight = FontWeight.Bold,
                            )
                            Column(Modifier.padding(start = 8.dp)) {
                                // The score is on a ten-point scale and the stars on a five-point
                                // one. A score of 7.3 becomes 3.65, which RatingStars draws as
                                // three full stars, one half star and one empty star.
                                RatingStars(rating.score / 2)
                                Text(
                                    "${rating.total} " + stringResource(R.string.watch_details_star_count),
                                    color = SubtitleColor, fontSize = 10.sp,
                                )
                            }
                        }
                        // The user's own score: opens the editor once fetchCollectionStatus has
                        // marked the collection ready.
                        Row(
                            Modifier
                                .padding(top = 8.dp)
                                .clickableComposed(onClick = ShowDialogIfCollectedAction(mediaViewModel)),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // stars is an Int (ScoreEditor stores it with mutableIntStateOf), so
                            // dividing by 2.0 keeps the half. A value of 7 becomes 3.5, which
                            // draws three full stars, one half star and one empty star; a value of
                            // 0 shows five empty stars.
                            val stars = mediaViewModel.xBgmSeasonSub.stars
                            RatingStars(stars / 2.0)
                            Text(
                                stringResource(R.string.watch_details_score_touch_star),
                                Modifier.padding(start = 6.dp), color = SubtitleColor, fontSize = 11.sp,
                            )
                        }
                    }
                }
            }
            item {
                Column {
                    DetailLine(R.string.watch_details_origin_name, season.title.ja)
                    // isNullOrEmpty covers both a null alias list and an empty one, so no blank
                    // alias line is drawn. Several aliases are joined with " / ".
                    if (!season.alias.isNullOrEmpty()) {
                        DetailLine(R.string.watch_details_origin_alias, season.alias.joinToString(" / "))
                    }
                    // A type of 1 shows the movie label and 2 the special label. Any other value,
                    // including one this code does not know, shows the main-series label.
                    DetailLine(
                        R.string.watch_details_series_type,
                        stringResource(
                            when (season.type) {
                                1 -> R.string.watch_introduction_movie
                                2 -> R.string.watch_introduction_sp
                                else -> R.string.watch_introduction_main
                            },
                        ),
                    )
                    // xOnAir holds epoch seconds, and a value of zero or below leaves the line
                    // out. The date is formatted in the device's time zone, so the same value can
                    // show a different day in different zones.
                    if (mediaViewModel.xOnAir > 0) {
                        DetailLine(
                            R.string.watch_details_on_air,
                            DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneId.systemDefault())
                                .format(Instant.ofEpochSecond(mediaViewModel.xOnAir)),
                        )
                    }
                    // The season counts as finished only when its total is at least 1 and the
                    // episode list has reached it. With a total of 12, twelve episodes show the
                    // finish text, while eight show the update text around the count 8. A total of
                    // 0 never counts as finished.
                    Text(
                        if (season.total in 1..season.eps.size) stringResource(R.string.watch_details_finish)
                        else stringResource(R.string.watch_details_update_1) + " " + season.eps.size + " · " +
                            stringResource(R.string.watch_details_update_2),
                        Modifier.padding(top = 4.dp), color = SubtitleColor, fontSize = 12.sp,
                    )
                }
            }
            item {
                Column {
                    Text(stringResource(R.string.watch_details_desc), fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    Text(
                        season.summary.localizedTitle(context), Modifier.padding(top = 6.dp),
                        fontSize = 12.sp, lineHeight = 18.sp,
                    )
                }
            }
            // The heading is only emitted when there is at least one entry, so an empty
            // xProductInfo leaves no bare title.
            if (mediaViewModel.xProductInfo.isNotEmpty()) {
                item {
                    Column {
                        Text(stringResource(R.string.watch_details_product_info), fontSize = 14.sp, fontWeight = FontWeight.Bold)
                        // Rows follow the iteration order of xProductInfo, and the keys use the
                        // same 90dp column as DetailLine so that the two tables line up.
                        for (info in mediaViewModel.xProductInfo) {
                            Row(Modifier.fillMaxWidth().padding(top = 6.dp)) {
                                Text(info.key, Modifier.width(90.dp), color = SubtitleColor, fontSize = 12.sp)
                                Text(info.value, Modifier.weight(1f), fontSize = 12.sp)
                            }
                        }
                    }
                }
            }
        }
        // This comes after the LazyColumn in the Box, so the editor draws over the list.
        // ScoreEditorContent is composed only while showScoreEditor is true, and it fades in and
        // out.
        AnimatedVisibility(
            visible = showScoreEditor.value,
            enter = fadeIn(),
            exit = fadeOut(),
            content = ScoreEditorContent,
        )
    }
}

@Composable
private fun DetailLine(label: Int, value: String) {
    // The label is a string resource id drawn in a fixed 90dp column. The value takes the rest of
    // the width and wraps, so the values of all detail lines start at the same x.
    Row(Modifier.fillMaxWidth().padding(top = 4.dp)) {
        Text(stringResource(label), Modifier.width(90.dp), color = SubtitleColor, fontSize = 12.sp)
        Text(value, Modifier.weight(1f), fontSize = 12.sp)
    }
}

/** Five stars for a value of 0 to 5, in halves. */
@Composable
private fun RatingStars(value: Double) {
    Row {
        for (i in 0 until 5) {
            // Star i (0 to 4) is full once value reaches i + 1 and half once it reaches i + 0.5.
            // For 2.6, stars 0 and 1 are full, star 2 is half (2.6 ≥ 2.5) and stars 3 and 4 are
            // empty. A value above 5 shows five full stars, and a negative value shows five empty
            // stars.
            val icon = when {
                value >= i + 1 -> R.drawable.ic_star_full
                value >= i + 0.5 -> R.drawable.ic_star_half
                else -> R.drawable.ic_star_border
            }
            Icon(painterResource(icon), null, Modifier.size(12.dp), RatingColor)
        }
    }
}

/**
 * The score editor over the details tab: five stars (2 to 10 points), a short comment of at most
 * 100 characters and the private flag, started from the loaded collection. Send goes through
 * SubmitScoreAction; a tap beside the editor closes it.
 */
@Composable
fun ScoreEditor() {
    val context = LocalContext.current
    val apiViewModel = LocalApiViewModel.current
    val mediaViewModel = LocalMediaViewModel.current
    val collection = mediaViewModel.xBgmSeasonSub
    // remember(collection) restarts all three draft values whenever xBgmSeasonSub becomes a
    // different object. Any edits made before such a reload are dropped.
    val stars = remember(collection) { mutableIntStateOf(collection.stars) }
    // If the existing comment is longer than 100 characters, only its first 100 are kept when the
    // editor opens.
    val comments = remember(collection) { mutableStateOf(collection.comment.take(100)) }
    val private = remember(collection) { mutableStateOf(collection.`private`) }
    // Keyed on Unit, so the score event is logged once each time the editor is shown.
    LaunchedEffect(Unit) { logScoreEvent(context) }

    // A tap anywhere on the dimmed backdrop closes the editor through CloseScoreEditorAction.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color(0x66000000))
            .clickableComposed(onClick = CloseScoreEditorAction),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The sheet's own click handler takes taps inside it, so those taps only clear focus and
        // never reach the backdrop's close action.
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
                .background(Color.White)
                .clickableComposed(onClick = ClearFocusAction)
                .padding(15.dp),
        ) {
            Text(stringResource(R.string.watch_details_score_touch_star), color = SubtitleColor, fontSize = 12.sp)
            Row(Modifier.padding(top = 8.dp, bottom = 8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                for (index in 0 until 5) {
                    // Star index i is full when (i + 1) * 2 ≤ stars. With 7 points, the stars for
                    // 2, 4 and 6 are full and the fourth star (8) is empty, so an odd value shows
                    // no half star in the editor.
                    Icon(
                        painterResource(if ((index + 1) * 2 <= stars.intValue) R.drawable.ic_star_full else R.drawable.ic_star_border),
                        null,
                        Modifier.size(30.dp).clickableComposed(onClick = StarUpdateAction(index, stars)),
                        RatingColor,
                    )
                }
            }
            // The field uses the requester held in focusRequesterState, and every edit goes
            // through CommentTextSetter instead of being written straight into comments.
            TextField(
                value = comments.value,
                onValueChange = CommentTextSetter(comments),
                modifier = Modifier.fillMaxWidth().focusRequester(focusRequesterState.value),
                textStyle = TextStyle(fontSize = 13.sp),
                placeholder = CommentPlaceholderText,
                maxLines = 4,
            )
            Row(Modifier.fillMaxWidth().padding(top = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                // The switch image and the label beside it both flip private through
                // ToggleFlagAction, which widens the tap target.
                Image(
                    painterResource(if (private.value) R.drawable.ic_switch_on else R.drawable.ic_switch_off), null,
                    Modifier.size(30.dp, 20.dp).clickableComposed(onClick = ToggleFlagAction(private)),
                )
                Text(
                    stringResource(R.string.watch_details_score_comments_private),
                    Modifier.padding(start = 6.dp).clickableComposed(onClick = ToggleFlagAction(private)),
                    color = SubtitleColor, fontSize = 12.sp,
                )
                // The spacer takes the remaining width, which pushes the send button to the row's
                // end.
                Spacer(Modifier.weight(1f))
                // The button is grey while stars is 0 and takes the accent colour otherwise.
                // SubmitScoreAction receives the state holders rather than their values, so it
                // reads whatever stars, comment and flag hold at the moment of the tap.
                Text(
                    stringResource(R.string.watch_details_score_comments_send),
                    Modifier
                        .clip(RoundedCornerShape(50))
                        .background(if (stars.intValue == 0) SubtitleColor else AccentColor)
                        .clickableComposed(
                            onClick = SubmitScoreAction(stars, context, apiViewModel, mediaViewModel, comments, private),
                        )
                        .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 6.dp),
                    color = Color.White, fontSize = 13.sp,
                )
            }
        }
    }
}
