/*
 * Builds the watch page's introduction tab and the overlays that share its space: the season
 * panel, the follow-status dialog and the loading tip. WatchIntroductionContent sets up the
 * clipboard, two activity launchers whose results reload the chat subscription, and the three bgm
 * status requests, which rerun whenever the loaded episode's vid changes. It then hands all of
 * this to IntroductionLazyColumnContent. EpisodeSection draws one season's heading and episode
 * row, SeasonSection draws the panel's grid for the season held in seasonInfo, and episodeSubtitle
 * builds the finished or updating line. The overlays appear and disappear according to shared
 * states (showSeasonPanel, showFollowStatusDialog, showTipState) that the click actions flip.
 */
package online.prireren.composable

import android.content.ClipboardManager
import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.Instant
import java.time.ZoneId
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import online.prireren.LocalApiViewModel
import online.prireren.LocalMediaViewModel
import online.prireren.LocalUserViewModel
import online.prireren.R
import online.prireren.api.model.ApiViewModel
import online.prireren.dto.resp.watch.season.SeasonDto
import online.prireren.player.model.MediaViewModel
import online.prireren.ui.theme.AppColors

private val AccentColor = AppColors.colorScheme.primary
private val SubtitleColor = AppColors.getGrayColor()

/**
 * The introduction tab of the watch page: the list IntroductionLazyColumnContent fills, with the
 * season panel, the follow-status dialog and the loading tip over it. slideToDetails turns the
 * pager to the details tab.
 */
@Composable
fun WatchIntroductionContent(slideToDetails: () -> Unit) {
    val context = LocalContext.current
    val apiViewModel = LocalApiViewModel.current
    val mediaViewModel = LocalMediaViewModel.current
    val userViewModel = LocalUserViewModel.current
    // The clipboard service is remembered per context, so it is looked up once and not on every
    // recomposition.
    val clipboardManager = remember(context) {
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    // Because the key is Unit, the tracking task runs once each time the tab enters composition.
    LaunchedEffect(Unit, block = IntroductionTrackingTask(context))

    // Coming back from the chat app (whatever its result) reloads the subscription.
    val reloadTgSub = remember(apiViewModel, mediaViewModel) { ReloadTgSubLauncher(apiViewModel, mediaViewModel) }
    // rememberLauncherForActivityResult has to be registered during composition, before anything
    // can launch it. Both launchers are therefore created here and passed down to the list
    // content.
    val telegramLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(), ActivityResultLambda(reloadTgSub),
    )
    val telegramWebLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(), ReloadSubscriptionCallback(reloadTgSub),
    )

    // The bgm state of the loaded episode: the season's collection, the episode's status and the
    // subscription, once WatchPageLoader has filled the episode. Each request stands alone, so
    // one failing leaves the others.
    val episode = mediaViewModel.xThisEp
    // Keyed on vid, so a new episode cancels any run still in progress and starts the three
    // requests again. They run one after another inside this single coroutine.
    LaunchedEffect(episode.vid) {
        if (episode.vid != "") {
            runCatching { fetchCollectionStatus(apiViewModel, mediaViewModel) }
            runCatching { fetchEpisodeProgress(apiViewModel, mediaViewModel) }
            runCatching { fetchTgSubStatus(apiViewModel, mediaViewModel, 0) }
        }
    }

    Box(Modifier.fillMaxSize()) {
        // Everything the list items use, the view models, the launchers, the clipboard and
        // slideToDetails, is passed in here.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(top = 10.dp, bottom = 10.dp),
            content = IntroductionLazyColumnContent(
                mediaViewModel, context, apiViewModel, slideToDetails,
                telegramLauncher, telegramWebLauncher, userViewModel, clipboardManager,
            ),
        )
        // Later children of the Box draw above earlier ones: the season panel covers the list, the
        // dialog covers the panel, and the loading tip covers everything. slideInVertically { it }
        // starts the panel one full height down, so it rises from the bottom and sinks back down
        // on exit.
        AnimatedVisibility(
            visible = showSeasonPanel.value,
            enter = slideInVertically { it },
            exit = slideOutVertically { it },
            content = SeasonPanelContent,
        )
        if (showFollowStatusDialog.value) {
            FollowStatusDialog(apiViewModel, mediaViewModel)
        }
        if (showTipState.value) {
            LoadingOverlay()
        }
    }
}

/**
 * One season of the introduction tab: its heading (a tap opens the season panel on it) and a row
 * of its episodes, scrolled to the playing one when it is in this season.
 */
@Composable
fun EpisodeSection(
    mvm: MediaViewModel,
    title: Int,
    desc: String,
    epIndex: Int,
    seasonItem: SeasonDto,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val listState = rememberLazyListState()
    // playingHere is recomputed on every recomposition by matching the playing vid against this
    // season's episodes.
    val playingHere = seasonItem.eps.any { it.vid == mvm.vid }
    // Rekeyed on vid and playingHere, so the row scrolls when the playing episode changes or first
    // turns out to belong to this season. A season that does not hold the playing episode keeps
    // its scroll position.
    LaunchedEffect(mvm.vid, playingHere) {
        if (playingHere) scrollToEpisode(epIndex, listState, density)
    }

    // The whole heading row, with its title, description and arrow, selects this season through
    // SeasonSelectAction.
    Row(
        Modifier
            .padding(start = 10.dp, top = 15.dp, end = 10.dp)
            .fillMaxWidth()
            .clickableComposed(onClick = SeasonSelectAction(seasonItem)),
        Arrangement.SpaceBetween,
        Alignment.CenterVertically,
    ) {
        // weight(1f) on the text group reserves room for the arrow at the end. A long desc is cut
        // to a single line with an ellipsis.
        Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(title), fontSize = 14.sp, fontWeight = FontWeight.Bold)
            if (desc != "") {
                Text(
                    desc, Modifier.padding(start = 6.dp), color = SubtitleColor, fontSize = 11.sp,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                )
            }
        }
        Icon(painterResource(R.drawable.ic_right_1), null, Modifier.size(12.dp), SubtitleColor)
    }
    // listState is the same object the LaunchedEffect above passes to scrollToEpisode, so that
    // scroll moves this row.
    LazyRow(
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        state = listState,
        contentPadding = PaddingValues(start = 10.dp, end = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        content = EpisodeRowBuilder(seasonItem, mvm, context),
    )
}

/**
 * The main season's subtitle: finished once every episode is out, otherwise the latest episode and
 * the weekday it airs on (taken from the on-air time, in seconds).
 */
@Composable
internal fun episodeSubtitle(count: Int, total: Int, onAir: Long): String {
    // A total of 0 never counts as finished. With a total of 12 and a count of 12 the finish text
    // is returned, while a count of 8 goes on to build the update text.
    if (total in 1..count) return stringResource(R.string.watch_introduction_finish)
    val updated = stringResource(R.string.watch_introduction_update_info_1) + " " + count
    // Without a positive on-air time, the weekday part is left off and only the count part is
    // returned.
    if (onAir <= 0) return updated
    val weekdays = listOf(
        R.string.watch_introduction_week_0, R.string.watch_introduction_week_1,
        R.string.watch_introduction_week_2, R.string.watch_introduction_week_3,
        R.string.watch_introduction_week_4, R.string.watch_introduction_week_5,
        R.string.watch_introduction_week_6,
    )
    // DayOfWeek runs Monday 1 to Sunday 7; the strings run Sunday 0 to Saturday 6.
    val day = Instant.ofEpochSecond(onAir).atZone(ZoneId.systemDefault()).dayOfWeek.value % 7
    // The result is the count part, " · ", the second update string and the weekday name.
    return updated + " · " + stringResource(R.string.watch_introduction_update_info_2) + " " +
        stringResource(weekdays[day])
}

/**
 * The season panel: the season SeasonSelectAction picked, as a grid of its episodes; a tap on one
 * plays it, the close icon hides the panel.
 */
@Composable
fun SeasonSection() {
    val context = LocalContext.current
    val mediaViewModel = LocalMediaViewModel.current
    // EmptyClickAction makes the panel's blank areas take taps too, instead of letting them reach
    // the list beneath it.
    Column(
        Modifier
            .fillMaxSize()
            .background(Color.White)
            .clickableComposed(onClick = EmptyClickAction),
    ) {
        Row(
            Modifier.fillMaxWidth().padding(10.dp),
            Arrangement.SpaceBetween,
            Alignment.CenterVertically,
        ) {
            // The heading shows whichever season seasonInfo currently holds, kept to a single
            // line.
            Text(
                seasonInfo.value.title.localizedTitle(context), Modifier.weight(1f),
                fontSize = 14.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
            Icon(
                painterResource(R.drawable.ic_close), null,
                Modifier.size(18.dp).clickableComposed(onClick = CloseSeasonPanelAction), SubtitleColor,
            )
        }
        // Adaptive(100.dp) fits as many columns of at least 100dp as the width allows. On a 360dp
        // screen, 340dp remains after padding, and with 8dp gaps that gives (340 + 8) / (100 + 8),
        // so 3 columns, each 108dp wide.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(100.dp),
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 10.dp, end = 10.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = EpisodeGridContent(mediaViewModel, context),
        )
    }
}

/**
 * The follow-status choices (bgm collection types: 1 want, 2 watched, 3 watching, 4 on hold,
 * 5 dropped, 0 removes). A choice closes the dialog and is sent through UpdateBgmSeasonSubJob; a tap
 * beside the list only closes it.
 */
@OptIn(DelicateCoroutinesApi::class)
@Composable
internal fun FollowStatusDialog(apiViewModel: ApiViewModel, mediaViewModel: MediaViewModel) {
    // Each entry pairs a label with the type number that is sent, and the list order is the order
    // shown.
    val choices = listOf(
        R.string.watch_introduction_status_want to 1,
        R.string.watch_introduction_status_watched to 2,
        R.string.watch_introduction_status_watching to 3,
        R.string.watch_introduction_status_hold to 4,
        R.string.watch_introduction_status_drop to 5,
        R.string.watch_introduction_status_cancel to 0,
    )
    // A tap on the dimmed backdrop only hides the dialog and sends nothing.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color(0x66000000))
            .clickableComposed { showFollowStatusDialog.value = false },
        contentAlignment = Alignment.Center,
    ) {
        // EmptyClickAction keeps taps on the card's padding from reaching the backdrop's close
        // handler.
        Column(
            Modifier
                .width(220.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color.White)
                .clickableComposed(onClick = EmptyClickAction)
                .padding(top = 6.dp, bottom = 6.dp),
        ) {
            val status = mediaViewModel.xBgmSeasonSub.status
            for ((name, type) in choices) {
                // A choice is highlighted when its type equals the current status. The remove
                // choice (0) is never highlighted, even when the status is 0.
                Text(
                    stringResource(name),
                    Modifier
                        .fillMaxWidth()
                        .clickableComposed {
                            // The dialog is hidden first. The update then runs in GlobalScope,
                            // which is not tied to this composition, so it keeps going after the
                            // dialog has left composition.
                            showFollowStatusDialog.value = false
                            GlobalScope.launch { updateFollowStatus(apiViewModel, mediaViewModel, type) }
                        }
                        .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 12.dp),
                    color = if (type != 0 && type == status) AccentColor else Color.Unspecified,
                    fontSize = 14.sp,
                )
            }
        }
    }
}
