package online.prireren.composable

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusRequester
import online.prireren.dto.resp.watch.season.SeasonDto

/*
 * The state the watch page's pieces share, declared once beside its readers (WatchPage and the
 * composable pieces of its tabs). It is top-level, so it outlives any one watch page.
 */

/** The season whose episodes the season panel shows; SeasonSelectAction sets it. */
val seasonInfo = mutableStateOf(SeasonDto())

/** Whether the season panel (SeasonSection) is open over the introduction tab. */
val showSeasonPanel = mutableStateOf(false)

/** Whether the score editor (ScoreEditor) is open over the details tab. */
val showScoreEditor = mutableStateOf(false)

/** Whether the score editor's progress overlay is shown while a score is being sent. */
val overlayShownState = mutableStateOf(false)

/** Whether the follow-status dialog of the introduction tab is open. */
val showFollowStatusDialog = mutableStateOf(false)

/** Whether the introduction tab's loading tip is shown while a bgm request runs. */
val showTipState = mutableStateOf(false)

/** The focus of the score editor's comment field; ClearFocusAction releases it. */
val focusRequesterState = mutableStateOf(FocusRequester())

fun setShowTip(show: Boolean) {
    showTipState.value = show
}
