/*
 * Draws the landscape controls over the player from the MediaViewModel taken from
 * LocalMediaViewModel. Taps either send a MediaUiEvent through onUIEvent or set flags and fields
 * on the view model, such as the panel flags or vid for the next episode. Two effects run beside
 * the layout. One reapplies the cutout insets each time rotationState changes, and the outer Box
 * pads both sides by the edgePadding state. The other drives the clock from a Timer, and the
 * returned TimerDisposable is the effect's disposal. The seek preview joins the bottom column only
 * while progressTouchDown is set.
 */
package online.prireren.player.ui

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.Surface
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Timer
import online.prireren.LocalMediaViewModel
import online.prireren.R
import app.util.clickableAction
import online.prireren.player.model.MediaUiEvent

/**
 * The landscape controls over the full-screen player: back, title, clock, battery and the action
 * menu on top; the progress line with the played time and duration, then play/pause, next episode
 * and the episode list, speed and subtitle panels at the bottom.
 */
@Composable
fun MediaUIHorizontal() {
    val context = LocalContext.current
    val view = LocalView.current
    val density = LocalDensity.current
    val mediaViewModel = LocalMediaViewModel.current
    // A bound method reference, so every button below sends its event to this same view model.
    val onUIEvent = mediaViewModel::onUIEvent
    // The colours are resolved once per composition and reused for the gradients, texts and
    // battery fill.
    val shade = colorResource(R.color.black_alpha50)
    val clear = colorResource(R.color.transparent)
    val white = colorResource(R.color.white)

    // The cutout is read again whenever the screen turns the other way round.
    LaunchedEffect(mediaViewModel.rotationState) {
        // When the view has no insets yet, nothing is applied until rotationState changes again.
        view.rootWindowInsets?.let { insets ->
            val listener = if (mediaViewModel.rotationState == Surface.ROTATION_270) RightCutoutListener() else LeftCutoutListener()
            // The listener is called directly with the current insets rather than waiting for the
            // next inset dispatch.
            listener.onApplyWindowInsets(view, insets)
        }
    }

    // The clock ticks every second on the timer's thread while the controls are shown.
    val currentTime = remember { mutableStateOf(LocalDateTime.now()) }
    // With the key Unit, the timer starts once when the controls enter composition and is not
    // restarted on recomposition.
    DisposableEffect(Unit) {
        // A java.util.Timer runs its task on its own background thread.
        val timer = Timer()
        // A delay of 0 gives the first tick at once, then one tick every 1000 ms.
        timer.schedule(ClockTickTask(currentTime), 0L, 1000L)
        // The effect returns this result, and it runs when the controls leave composition.
        TimerDisposable(timer)
    }

    // The px inset is converted with the current density: for example, 96 px at density 3 gives 32
    // dp on the left and on the right.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = with(density) { edgePadding.value.toDp() })
    ) {
        // The gradient fades from the shade at the top to transparent, so the bar stays readable
        // over bright video.
        Row(
            modifier = Modifier
                .align(Alignment.TopStart)
                .fillMaxWidth()
                .background(Brush.verticalGradient(listOf(shade, clear)))
                .padding(horizontal = 10.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Back leaves full screen: portrait again.
            ControlIcon(R.drawable.ic_player_back, 12.dp) {
                ExitFullscreenAction()
                (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            // The title parts are joined, for example ["Show", "Ep 3"] gives "Show - Ep 3". Weight
            // 1 gives the title all the width the other items leave, and the text is cut with an
            // ellipsis.
            Text(
                text = mediaViewModel.title.joinToString(" - "),
                modifier = Modifier.weight(1F),
                color = white,
                fontSize = 7.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // With "HH:mm" the shown text changes only once a minute, although the state ticks
            // every second.
            Text(
                text = currentTime.value.format(DateTimeFormatter.ofPattern("HH:mm")),
                color = white,
                fontSize = 6.sp,
            )
            // The battery outline with its level filled in from the start edge.
            Icon(
                painter = painterResource(if (mediaViewModel.isCharging) R.drawable.player_battery_charging_icon else R.drawable.player_battery_empty_icon),
                contentDescription = null,
                modifier = Modifier
                    .width(12.dp)
                    .drawBehind {
                        // The fill width is the clamped level over 100 times the icon width. For
                        // example, 45 fills 0.45 × 12 dp = 5.4 dp, and 130 is held at the full
                        // width.
                        drawRect(
                            color = white,
                            size = size.copy(width = size.width * mediaViewModel.batteryState.coerceIn(0, 100) / 100F),
                        )
                    },
                tint = white,
            )
            // The menu icon only sets the flag for the more-actions panel.
            ControlIcon(R.drawable.ic_player_menu, 12.dp) { mediaViewModel.playerSettingsMore = true }
        }

        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The preview is stacked above the bar, so it appears only during a drag and moves
            // nothing else.
            if (mediaViewModel.progressTouchDown) {
                SeekPreview(width = 80.dp, fontSize = 6.sp)
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Brush.verticalGradient(listOf(clear, shade)))
                    .padding(start = 10.dp, end = 10.dp, bottom = 6.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // The progress line takes weight 1 between the two time texts, so they keep their
                // own widths.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(text = mediaViewModel.progressString, color = white, fontSize = 6.sp)
                    PlayerProgressLine(modifier = Modifier.weight(1F), thumbSize = 8.dp)
                    Text(text = mediaViewModel.durationString, color = white, fontSize = 6.sp)
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // PlayPause with null leaves the choice to the player: playing pauses, paused
                    // plays.
                    ControlIcon(if (mediaViewModel.isPlaying) R.drawable.ic_player_pause else R.drawable.ic_player_play, 12.dp) { onUIEvent(MediaUiEvent.PlayPauseEvent(null)) }
                    // The next episode of the season, when there is one.
                    if (mediaViewModel.xNextEp.vid != "") {
                        // Assigning vid switches the player to the next episode's id.
                        ControlIcon(R.drawable.ic_player_next, 12.dp) { mediaViewModel.vid = mediaViewModel.xNextEp.vid }
                    }
                    // The spacer pushes the three panel labels to the right edge.
                    Spacer(modifier = Modifier.weight(1F))
                    // Each label only sets its own panel flag to true.
                    PanelLabel(stringResource(R.string.player_horizontal_volume_select)) { mediaViewModel.playerSettingsEpisodeList = true }
                    PanelLabel(stringResource(R.string.player_horizontal_playback)) { mediaViewModel.playerSettingsPlayback = true }
                    PanelLabel(stringResource(R.string.player_horizontal_cc)) { mediaViewModel.playerSettingsCCList = true }
                }
            }
        }
    }
}

/**
 * A text button at the bottom right that opens one of the side panels.
 */
@Composable
private fun PanelLabel(text: String, onClick: () -> Unit) {
    // clickableAction comes before padding, so the 3 dp padding is part of the tap area.
    Text(
        text = text,
        modifier = Modifier
            .clickableAction(onClick)
            .padding(3.dp),
        color = colorResource(R.color.white),
        fontSize = 6.sp,
    )
}
