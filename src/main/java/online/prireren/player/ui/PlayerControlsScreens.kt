/*
 * Renders the right-hand overlay panels of the player: subtitle language list, subtitle options,
 * episode list, action menu and playback speed. Each panel reads the same media view model from
 * ViewModelLocals and shows or hides itself through one boolean field on it. Each panel is an
 * outer Box whose tap handler clears that field, with a dark column aligned to its end that
 * swallows its own taps. Choices write straight back to model fields, and the composables
 * recompose from those same fields. The only hand-off between panels is the subtitle list opening
 * the subtitle options through two flag writes.
 */
package online.prireren.player.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import online.prireren.R
import online.prireren.ViewModelLocals
import online.prireren.composable.CustomSwitch
import app.util.clickableAction
import online.prireren.player.model.PlayMode
import online.prireren.player.model.ResizeMode
import online.prireren.ui.theme.AppColors

/**
 * Subtitle language panel, shown while playerSettingsCCList is true. Taps outside the column close
 * it, and the row at the bottom swaps it for the subtitle options panel.
 */
@Composable
fun PlayerMenu() {
    // Every composable here fetches the view model the same way, so all panels read and write one
    // shared object.
    val model = ViewModelLocals.mediaViewModel.current
    // Only playerSettingsCCList is cleared here, so a tap outside leaves every other panel flag as
    // it was.
    Box(modifier = Modifier.clickableAction {
        model.playerSettingsCCList = false
    }, contentAlignment = Alignment.CenterEnd) {

        Column(
            modifier = Modifier
                .background(colorResource(id = R.color.black_alpha70))
                .width(110.dp)
                .fillMaxHeight()
                // consumes clicks so they don't reach the dismissing background
                .clickableAction { }
                .padding(start = 15.dp, top = 10.dp, bottom = 5.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.End
        ) {
            // weight(1f) gives the list whatever height the column has left, so a long language
            // list scrolls and the settings row below stays visible.
            LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // "Subtitles off" first, then one entry per subtitle language
                item { HeaderItemContent(model) }
                // The index handed to TextItemContent is the position within subLang, starting at
                // 0. The header item before it does not shift it.
                val items = model.subLang
                itemsIndexed(items) { index, item ->
                    TextItemContent(item, index, model)
                }
                // Trailing gap so the last language is not flush against the settings row.
                item {
                    Spacer(modifier = Modifier.height(10.dp))
                }
            }

            Row(
                modifier = Modifier
                    .clickableAction {
                        // Both flags change in one tap, so the list closes and ToggleOptions opens
                        // together.
                        model.playerSettingsCCList = false
                        model.playerSettingsCCSettings = true
                    }
                    .padding(end = 15.dp)
                    .padding(5.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_settings),
                    contentDescription = "",
                    modifier = Modifier.width(8.dp),
                    tint = colorResource(id = R.color.white_alpha100)
                )
                Text(
                    text = stringResource(id = R.string.player_settings_cc_settings),
                    color = colorResource(id = R.color.white_alpha100),
                    fontSize = 5.sp
                )
            }
        }
    }
}

/**
 * Subtitle options panel, shown while playerSettingsCCSettings is true. It has two switch blocks,
 * and each writes one boolean on the model.
 */
@Composable
fun ToggleOptions() {
    val model = ViewModelLocals.mediaViewModel.current
    // Closing here does not reopen the language list; that flag was already cleared when this
    // panel opened.
    Box(modifier = Modifier.clickableAction {
        model.playerSettingsCCSettings = false
    }, contentAlignment = Alignment.CenterEnd) {

        Column(
            modifier = Modifier
                .background(colorResource(id = R.color.black_alpha70))
                .width(110.dp)
                .fillMaxHeight()
                .clickableAction { }
                .padding(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 5.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 6.sp label versus 5.sp description keeps the title visually above its
                    // explanation.
                    Text(text = stringResource(id = R.string.player_settings_cc_drag), color = colorResource(id = R.color.white_alpha80), fontSize = 6.sp)
                    // The switch reads and writes the drag setting. The caption and its colour below
                    // use the same value.
                    CustomSwitch(model.playerSettingsCCSettingsDragStat, {
                        model.playerSettingsCCSettingsDragStat = it
                    }, 13.dp, 0.5.dp, 1.dp)
                }
                // Caption is desc1 + desc2 when drag is on and only desc2 when off. For example,
                // toggling the switch off drops the first sentence and turns the text to the fixed
                // Color literal.
                val tt = "${if (model.playerSettingsCCSettingsDragStat) stringResource(id = R.string.player_settings_cc_drag_desc1) else ""}${stringResource(id = R.string.player_settings_cc_drag_desc2)}"
                Text(
                    text = tt,
                    color = if (model.playerSettingsCCSettingsDragStat) colorResource(id = R.color.white_alpha100) else Color(0xFF999999),
                    fontSize = 5.sp
                )
            }

            Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = stringResource(id = R.string.player_settings_cc_anime), color = colorResource(id = R.color.white_alpha80), fontSize = 6.sp)
                    // Same pattern as the drag switch, writing playerSettingsCCSettingsAnimeStat
                    // instead.
                    CustomSwitch(model.playerSettingsCCSettingsAnimeStat, {
                        model.playerSettingsCCSettingsAnimeStat = it
                    }, 13.dp, 0.5.dp, 1.dp)
                }
                // Built like the drag caption: anime_desc1 is prepended only while the anime
                // setting is on, and anime_desc2 always follows.
                val tt = "${if (model.playerSettingsCCSettingsAnimeStat) stringResource(id = R.string.player_settings_cc_anime_desc1) else ""}${stringResource(id = R.string.player_settings_cc_anime_desc2)}"
                Text(
                    text = tt,
                    color = if (model.playerSettingsCCSettingsAnimeStat) colorResource(id = R.color.white_alpha100) else Color(0xFF999999),
                    fontSize = 5.sp
                )
            }
        }
    }
}

//for episode list
@Composable
fun EpisodeList() {
    // Episode list for the current season, shown while playerSettingsEpisodeList is true. Context
    // is fetched once here and passed to every episode row.
    val context = LocalContext.current
    val model = ViewModelLocals.mediaViewModel.current
    // Tapping outside clears playerSettingsEpisodeList and nothing else.
    Box(modifier = Modifier.clickableAction {
        model.playerSettingsEpisodeList = false
    }, contentAlignment = Alignment.CenterEnd) {

        Column(
            modifier = Modifier
                .background(colorResource(id = R.color.black_alpha70))
                .width(133.dp)
                .fillMaxHeight()
                .clickableAction { }
                .padding(start = 5.dp, top = 8.dp, end = 5.dp)
        ) {
            // The episode count is passed as a format argument to the string resource. With 12
            // entries in xThisSeason.eps, the value 12 is substituted into the title.
            Text(
                text = stringResource(id = R.string.player_settings_episode_list, model.xThisSeason.eps.size),
                color = colorResource(id = R.color.white_alpha80),
                fontSize = 6.sp
            )
            LazyColumn(
                modifier = Modifier.padding(top = 4.dp, bottom = 4.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // No key is given to items, so rows are tracked by position in eps. Replacing the
                // season's list reuses row state by index.
                val items = model.xThisSeason.eps
                items(items) { episode ->
                    EpisodeItemContent(episode, context, model)
                }
            }
        }
    }
}

/**
 * More-options panel, shown while playerSettingsMore is true. navigation is only used by the
 * action built for the "pip" entry.
 */
@Composable
fun ActionMenu(
    navigation: NavHostController
) {
    val context = LocalContext.current
    val model = ViewModelLocals.mediaViewModel.current
    Box(modifier = Modifier.clickableAction {
        model.playerSettingsMore = false
    }, contentAlignment = Alignment.CenterEnd) {

        // Unlike the other panels, the LazyColumn is the outer container itself, so the action
        // grid and both selectors scroll together as one list.
        LazyColumn(
            modifier = Modifier
                .background(colorResource(id = R.color.black_alpha70))
                .width(133.dp)
                .fillMaxHeight()
                .clickableAction { }
                .padding(top = 10.dp)
        ) {
            //action block
            val actions = listOf(
                mapOf(
                    "icon" to R.drawable.ic_player_settings_bg_play,
                    "text" to R.string.player_settings_bg_play,
                    "desc" to "bg_play",
                    "func" to ToggleBgPlayAction(model),
                ),
                mapOf(
                    "icon" to R.drawable.ic_player_settings_flip,
                    "text" to R.string.player_settings_flip,
                    "desc" to "flip",
                    "func" to ToggleFlipAction(model)
                ),
                mapOf(
                    "icon" to R.drawable.ic_player_settings_feedback,
                    "text" to R.string.player_settings_feedback,
                    "desc" to "feedback",
                    "func" to FeedbackToastAction(context)
                ),
                mapOf(
                    "icon" to R.drawable.ic_player_settings_pip,
                    "text" to R.string.player_settings_pip,
                    "desc" to "pip",
                    "func" to ResetAndNavigateBackAction(model, navigation)
                ),
                mapOf(
                    "icon" to R.drawable.ic_player_settings_timer,
                    "text" to R.string.player_settings_timer,
                    "desc" to "timer",
                    "func" to TimerToastAction(context)
                ),
                mapOf(
                    "icon" to R.drawable.ic_player_settings_skip,
                    "text" to R.string.player_settings_skip,
                    "desc" to "skip",
                    "func" to ToggleSkipAction(model)
                ),
                mapOf(
                    "icon" to R.drawable.ic_player_settings_daltonism,
                    "text" to R.string.player_settings_daltonism,
                    "desc" to "daltonism",
                    "func" to DaltonismToastAction(context)
                )
            )
            // Map values are typed Any; FuncListContent casts the icon and text ids and runs the
            // entry's "func" on a tap.
            item {
                // The action maps and their action objects are built inside the LazyColumn content
                // block, so every run of that block creates fresh instances before they reach
                // FuncListContent.
                FuncListContent(actions, model)
            }

            //play mode
            val playModes = listOf(
                mapOf("text" to R.string.player_settings_playback_auto, "mode" to PlayMode.MODE_AUTO),
                mapOf("text" to R.string.player_settings_playback_list, "mode" to PlayMode.MODE_LIST),
                mapOf("text" to R.string.player_settings_playback_loop, "mode" to PlayMode.MODE_LOOP),
                mapOf("text" to R.string.player_settings_playback_pause, "mode" to PlayMode.MODE_PAUSE))
            // Four play modes, each pairing a label resource with a PlayMode value.
            item {
                // TypeSelectorItem returns a function, and it is invoked here with the current
                // LazyItemScope as its argument.
                TypeSelectorItem(playModes, model)(this)
            }

            //resize
            val resizeModes = listOf(
                mapOf("text" to R.string.player_settings_resize_fit, "mode" to ResizeMode.MODE_FIT),
                mapOf("text" to R.string.player_settings_resize_fill, "mode" to ResizeMode.MODE_FILL),
                mapOf("text" to R.string.player_settings_resize_zoom, "mode" to ResizeMode.MODE_ZOOM),
                mapOf("text" to R.string.player_settings_resize_16_9, "mode" to ResizeMode.MODE_16_9),
                mapOf("text" to R.string.player_settings_resize_4_3, "mode" to ResizeMode.MODE_4_3)
            )
            // Five resize choices, each pairing a label resource with a ResizeMode value.
            item {
                // Same calling pattern as the play-mode selector: the returned function is applied
                // to this item's scope.
                ResizeSelectorItem(resizeModes, model)(this)
            }
        }
    }
}

/**
 * Playback speed panel, shown while playerSettingsPlayback is true. It is narrower (70.dp) than
 * the other panels because it holds only short labels.
 */
@Composable
fun SpeedSelector() {
    val model = ViewModelLocals.mediaViewModel.current
    // A tap outside clears playerSettingsPlayback only; picking a speed does not close the panel.
    Box(modifier = Modifier.clickableAction {
        model.playerSettingsPlayback = false
    }, contentAlignment = Alignment.CenterEnd) {

        Column(
            modifier = Modifier
                .background(colorResource(id = R.color.black_alpha70))
                .width(70.dp)
                .fillMaxHeight()
                .clickableAction { }
                .padding(top = 15.dp, bottom = 15.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // The six speeds are spread over the full column height by SpaceBetween, so the gaps
            // grow or shrink with screen height rather than being fixed.
            listOf(0.5f, 0.75f, 1.0f, 1.25f, 1.75f, 2.0f)
                .forEach { speed ->
                    val isSelected = model.settingsPlayback == speed
                    // The label uses the Float's own string form, so 0.75f shows "0.75X" and 1.0f
                    // shows "1.0X". A tap stores that exact Float, and highlighting uses ==. A
                    // settingsPlayback value set elsewhere that is not in this list highlights no
                    // row.
                    Text(
                        text = "${speed}X",
                        modifier = Modifier
                            .clickableAction { model.settingsPlayback = speed }
                            .padding(5.dp)
                            .fillMaxWidth(),
                        color = if (isSelected) AppColors.colorScheme.primary else colorResource(id = R.color.white_alpha100),
                        fontSize = 6.sp,
                        textAlign = TextAlign.Center
                    )
                }
        }
    }
}
