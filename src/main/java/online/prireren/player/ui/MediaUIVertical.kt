package online.prireren.player.ui

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import online.prireren.LocalMediaViewModel
import online.prireren.R
import online.prireren.player.model.MediaUiEvent

/**
 * The portrait controls over the 16:9 player: back and floating window on top; play/pause, the
 * played time, the progress line, the duration and fullscreen at the bottom. While seeking, the
 * thumbnail of the target time shows above the progress line.
 */
@Composable
fun MediaUIVertical(navigation: NavHostController) {
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val mediaViewModel = LocalMediaViewModel.current
    val onUIEvent = mediaViewModel::onUIEvent
    val shade = colorResource(R.color.black_alpha50)
    val clear = colorResource(R.color.transparent)

    Box(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier
                .align(Alignment.TopStart)
                .fillMaxWidth()
                .background(Brush.verticalGradient(listOf(shade, clear)))
                .padding(horizontal = 10.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Back goes through the activity, so the watch page's own back handling applies.
            ControlIcon(R.drawable.ic_player_back, 18.dp) { backDispatcher?.onBackPressed() }
            Spacer(modifier = Modifier.weight(1F))
            // Leaves the watch page with the player kept in the in-app floating window.
            ControlIcon(R.drawable.ic_player_pip, 18.dp) { ResetAndNavigateBackAction(mediaViewModel, navigation)() }
        }

        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (mediaViewModel.progressTouchDown) {
                SeekPreview(width = 80.dp, fontSize = 9.sp)
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Brush.verticalGradient(listOf(clear, shade)))
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // PlayPause with null leaves the choice to the player: playing pauses, paused plays.
                ControlIcon(if (mediaViewModel.isPlaying) R.drawable.ic_player_pause else R.drawable.ic_player_play, 18.dp) { onUIEvent(MediaUiEvent.PlayPauseEvent(null)) }
                Text(text = mediaViewModel.progressString, color = colorResource(R.color.white), fontSize = 10.sp)
                PlayerProgressLine(modifier = Modifier.weight(1F), thumbSize = 12.dp)
                Text(text = mediaViewModel.durationString, color = colorResource(R.color.white), fontSize = 10.sp)
                ControlIcon(R.drawable.ic_player_fullscreen, 18.dp, EnterFullscreenAction)
            }
        }
    }
}
