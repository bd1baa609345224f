/*
 * Builds the watch page's introduction as a single lazy-list item: the title with a follow button,
 * a stats and tags row, a details link, a five-entry action bar and one episode section per
 * non-empty season. The class is a function on LazyListScope, so the caller passes an instance
 * wherever list content is expected. Every value shown is read from mediaViewModel and
 * userViewModel at composition time. Taps either launch coroutines that call the API helpers or
 * start activities through the two Telegram launchers, and the shared clipboard and context serve
 * the share and toast paths.
 */
package online.prireren.composable

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import config.ApiEndpoints
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import online.prireren.api.model.ApiViewModel
import online.prireren.player.model.MediaViewModel
import online.prireren.R
import online.prireren.ui.theme.AppColors
import online.prireren.user.model.UserViewModel
import online.prireren.utils.MiscUtils

/**
 * GlobalScope is a delicate coroutines API, so this opt-in is needed for the launches below to
 * compile without warnings.
 */
@OptIn(DelicateCoroutinesApi::class)
class IntroductionLazyColumnContent(private val mediaViewModel: MediaViewModel, private val context: Context, private val apiViewModel: ApiViewModel, private val slideToDetails: Function0<Unit>, private val telegramLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>, private val telegramWebLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>, private val userViewModel: UserViewModel, private val clipboardManager: ClipboardManager): Function1<LazyListScope, Unit> {
    /**
     * Adds exactly one item, so the header, action bar and all episode sections recompose and
     * scroll as a single block.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item {
            val title = mediaViewModel.xThisSeason.title.localizedTitle(context)

            // The title takes weight 1, so it fills the width left after the follow button and is
            // cut to two lines with an ellipsis.
            Row(Modifier.padding(start = 10.dp, end = 10.dp).fillMaxWidth(), Arrangement.SpaceBetween) {
                Text(title, Modifier.weight(1F).padding(end = 15.dp), fontSize = 16.sp, fontWeight = FontWeight.Bold, lineHeight = 26.sp, overflow = TextOverflow.Ellipsis, maxLines = 2)

                // Not followed yet: follow directly; otherwise open the status dialog
                Row(Modifier.clip(RoundedCornerShape(50)).background(if (mediaViewModel.xBgmSeasonSub.status == 0) AccentColor else colorResource(R.color.black_alpha10)).clickableComposed {
                    // A new coroutine starts on every tap, and status is read again inside it, so
                    // the branch follows the value current when it runs.
                    GlobalScope.launch {
                        if (mediaViewModel.xBgmSeasonSub.status == 0) {
                            updateFollowStatus(apiViewModel, mediaViewModel, 3)
                        } else {
                            showFollowStatusDialog.value = true
                        }
                    }
                }.padding(10.dp, 3.dp, 10.dp, 3.dp), Arrangement.Center, Alignment.CenterVertically) {
                    // Status 0 shows the unfollowed icon with white text on the accent background.
                    // Any other status shows the followed icon in faint grey.
                    Icon(painterResource(if (mediaViewModel.xBgmSeasonSub.status == 0) R.drawable.ic_unsubscribe_btn_pre else R.drawable.ic_subscribed_btn_pre), null, Modifier.size(15.dp), colorResource(if (mediaViewModel.xBgmSeasonSub.status == 0) R.color.white_alpha100 else R.color.black_alpha40))
                    Text(stringResource(if (mediaViewModel.xBgmSeasonSub.status == 0) R.string.watch_introduction_subscribe else R.string.watch_introduction_subscribed), Modifier.padding(start = 2.dp), color = colorResource(if (mediaViewModel.xBgmSeasonSub.status == 0) R.color.white_alpha100 else R.color.black_alpha40), fontSize = 12.sp)
                }
            }

            Row(Modifier.padding(start = 10.dp, top = 10.dp, end = 10.dp).fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {

                Row(Modifier, Arrangement.spacedBy(8.dp), Alignment.CenterVertically) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(painterResource(R.drawable.ic_play_times), null, Modifier.padding(end = 3.dp), SubtitleColor)
                        // The play count comes from xPopular and is formatted by
                        // MiscUtils.formatCount with the context.
                        Text(MiscUtils.formatCount(context, mediaViewModel.xPopular), color = SubtitleColor, fontSize = 11.sp)
                    }

                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(painterResource(R.drawable.ic_unsubscribe_btn_pre), null, Modifier.padding(end = 3.dp), SubtitleColor)
                        // Sums the five collection counters, so wish 10, collect 5, doing 3,
                        // onHold 1 and dropped 1 shows 20.
                        Text(followCount(mediaViewModel).toString(), color = SubtitleColor, fontSize = 11.sp)
                    }

                    // The score is followed by a localized suffix string with no space between
                    // them.
                    Text("${mediaViewModel.xRating.score}${stringResource(R.string.watch_introduction_score)}", color = RatingColor, fontSize = 11.sp)

                    // Each tag goes to getTagStyles on its own, so labels keep the edition order,
                    // and one tag may yield zero or several labels.
                    for (tag in mediaViewModel.edition) {
                        // Each style map must hold "text" and "color"
                        // entries, or the !! below throws.
                        for (style in MiscUtils.getTagStyles(listOf(tag))) {
                            Text(stringResource(style["text"]!!), color = colorResource(style["color"]!!), fontSize = 11.sp)
                        }
                    }
                }

                // Tapping the label or the arrow runs the slideToDetails callback the caller
                // supplied.
                Row(Modifier.clickableComposed { slideToDetails() }, verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(R.string.watch_introduction_detail), color = SubtitleColor, fontSize = 10.sp, fontWeight = FontWeight.Medium)
                    Icon(painterResource(R.drawable.ic_right_1), null, Modifier.padding(start = 1.dp), SubtitleColor)
                }
            }

            // Each entry is a map from "name", "icon" and "func" to Any, so values are cast back
            // when read in the button row. The list order matters because the tint rule below
            // picks entries by index.
            val menuItems = listOf(
                mapOf("name" to R.string.watch_introduction_want, "icon" to R.drawable.ic_bgm_want, "func" to {
                    // The request is sent only when the value differs from the current reaction,
                    // so tapping the already chosen one does nothing. Values 1, 2 and 3 equal the
                    // list index plus one.
                    if (mediaViewModel.xBgmEpisodeSub.first != 1) {
                        GlobalScope.launch { submitReaction(apiViewModel, mediaViewModel, 1) }
                    }
                }),
                mapOf("name" to R.string.watch_introduction_watched, "icon" to R.drawable.ic_bgm_watched, "func" to {
                    if (mediaViewModel.xBgmEpisodeSub.first != 2) {
                        GlobalScope.launch { submitReaction(apiViewModel, mediaViewModel, 2) }
                    }
                }),
                mapOf("name" to R.string.watch_introduction_drop, "icon" to R.drawable.ic_bgm_drop_2, "func" to {
                    if (mediaViewModel.xBgmEpisodeSub.first != 3) {
                        GlobalScope.launch { submitReaction(apiViewModel, mediaViewModel, 3) }
                    }
                }),
                mapOf("name" to (if (mediaViewModel.xTgPush.first) R.string.watch_introduction_tg_unsub else R.string.watch_introduction_tg_sub), "icon" to R.drawable.ic_sub_tg_2, "func" to {
                    // When a push subscription exists, tapping removes it. The tip is shown for
                    // the duration of the call, and the finally block hides it even if
                    // updateSubscription throws.
                    if (mediaViewModel.xTgPush.first) {
                        GlobalScope.launch {
                            setShowTip(true)
                            try {
                            updateSubscription(apiViewModel, mediaViewModel, 2)
                            } finally {
                            setShowTip(false)
                            }
                        }
                    } else {
                        // A missing season id becomes 0 in the link.
                        val bangumiId = mediaViewModel.xThisSeason.id ?: 0
                        val userId = userViewModel.bgm.uid
                        val intent = Intent()
                        intent.action = "android.intent.action.VIEW"
                        // The start parameter is built by plain concatenation, so id 42 and uid 7
                        // give "addsub42user7".
                        intent.data = Uri.parse("https://t.me/ExampleBot?start=addsub" + bangumiId + "user" + userId)
                        // Try the store build of Telegram first, then the direct-download build
                        var firstFailed = true
                        // launch throws when no activity in that package can take the intent, and
                        // in that case firstFailed stays true.
                        try {
                            intent.setPackage("org.telegram.messenger")
                            telegramLauncher.launch(intent)
                            firstFailed = false
                        } catch (e: Exception) {
                        }
                        // This flag becomes true only in the second catch, which runs only after
                        // the first launch failed.
                        var bothFailed = false
                        // The second build is tried only when the first could not take the link.
                        if (firstFailed) try {
                            intent.setPackage("org.telegram.messenger.web")
                            telegramWebLauncher.launch(intent)
                        } catch (e: Exception) {
                            bothFailed = firstFailed
                        }
                        // The toast appears only when both packages failed, and a successful
                        // second launch shows nothing.
                        if (bothFailed) {
                            Toast.makeText(context, R.string.watch_introduction_tg_uninstalled, Toast.LENGTH_LONG).show()
                        }
                        // The other branch yields the Job from launch, so this lambda's result is
                        // mixed, which is why it is invoked through () -> Any? in the button row.
                        Unit
                    }
                }),
                mapOf("name" to R.string.watch_introduction_share, "icon" to R.drawable.ic_share_2, "func" to {
                    // The copied link is the web host, "/watch/" and vid, followed by a fixed
                    // query string.
                    val data = ClipData.newPlainText("watch share", ApiEndpoints.WEB_HOST.host + "/watch/" + mediaViewModel.vid + "?s=android&v=1.0.0")
                    clipboardManager.setPrimaryClip(data)
                    Toast.makeText(context, R.string.watch_introduction_share_link_copied, Toast.LENGTH_LONG).show()
                })
            )

            // The five buttons are spread across the row with SpaceBetween.
            Row(Modifier.fillMaxWidth().padding(start = 10.dp, end = 10.dp).padding(start = 10.dp, top = 10.dp, end = 10.dp), Arrangement.SpaceBetween) {

                // The index links each button to its state. Entries 0 to 2 are reactions, entry 3
                // is the Telegram push and entry 4, share, is never tinted.
                menuItems.forEachIndexed { index, item ->
                    IconButton(onClick = { (item["func"]!! as () -> Any?).invoke() }) {
                        // Reactions light up when chosen, the subscribe entry when subscribed
                        val tint = if (index in 0..2 && mediaViewModel.xBgmEpisodeSub.first == index + 1 || index == 3 && mediaViewModel.xTgPush.first) AccentColor else SubtitleColor

                        // Icon and label share one tint. For example, index 1 is accented only
                        // while xBgmEpisodeSub.first is 2.
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Icon(painterResource(item["icon"]!! as Int), null, Modifier.size(22.dp), tint)
                            Text(stringResource(item["name"]!! as Int), Modifier.padding(top = 3.dp), color = tint, fontSize = 9.sp, fontWeight = FontWeight.Medium)
                        }
                    }
                }

            }

            // Seasons are drawn in the order of xSeasons, each passed with the current episode
            // index so the section can mark it.
            for (season in mediaViewModel.xSeasons) {

                // A season with no episodes gets no section at all.
                if (!season.eps.isEmpty()) {
                    // Only type 0 gets a subtitle, from the episode count, the total and the
                    // on-air flag. Types 1 and 2 pass an empty one, and any other type draws
                    // nothing.
                    when (season.type) {
                        0 -> EpisodeSection(mediaViewModel, R.string.watch_introduction_main, episodeSubtitle(season.eps.size, season.total, mediaViewModel.xOnAir), mediaViewModel.xThisEp.episodeIndex, season)
                        1 -> EpisodeSection(mediaViewModel, R.string.watch_introduction_movie, "", mediaViewModel.xThisEp.episodeIndex, season)
                        2 -> EpisodeSection(mediaViewModel, R.string.watch_introduction_sp, "", mediaViewModel.xThisEp.episodeIndex, season)
                    }
                }

            }
        }
    }
}

/**
 * These top-level colors are computed once, when the file is first used, not on each
 * recomposition.
 */
private val AccentColor = AppColors.colorScheme.primary
/**
 * Used only for the score text.
 */
private val RatingColor = AppColors.getOrangeColor()
/**
 * Shared by the stats, the details link and every button that is not chosen.
 */
private val SubtitleColor = AppColors.getGrayColor()

/** Everyone who has the show in a collection list, whatever the list. */
private fun followCount(mediaViewModel: MediaViewModel): Long =
    mediaViewModel.xCollection.let { it.wish + it.collect + it.doing + it.onHold + it.dropped }
