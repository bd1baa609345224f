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
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import online.prireren.LocalMediaViewModel
import online.prireren.R
import online.prireren.composable.clickableComposed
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
            Icon(
                painter = painterResource(R.drawable.ic_player_back),
                contentDescription = null,
                modifier = Modifier
                    .clickableComposed { backDispatcher?.onBackPressed() }
                    .size(18.dp),
                tint = colorResource(R.color.white),
            )
            Spacer(modifier = Modifier.weight(1F))
            // Leaves the watch page with the player kept in the in-app floating window.
            Icon(
                painter = painterResource(R.drawable.ic_player_pip),
                contentDescription = null,
                modifier = Modifier
                    .clickableComposed { ResetAndNavigateBackAction(mediaViewModel, navigation)() }
                    .size(18.dp),
                tint = colorResource(R.color.white),
            )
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
                Icon(
                    painter = painterResource(if (mediaViewModel.isPlaying) R.drawable.ic_player_pause else R.drawable.ic_player_play),
                    contentDescription = null,
                    modifier = Modifier
                        .clickableComposed { onUIEvent(MediaUiEvent.PlayPauseEvent(null)) }
                        .size(18.dp),
                    tint = colorResource(R.color.white),
                )
                Text(text = mediaViewModel.progressString, color = colorResource(R.color.white), fontSize = 10.sp)
                PlayerProgressLine(modifier = Modifier.weight(1F), thumbSize = 12.dp)
                Text(text = mediaViewModel.durationString, color = colorResource(R.color.white), fontSize = 10.sp)
                Icon(
                    painter = painterResource(R.drawable.ic_player_fullscreen),
                    contentDescription = null,
                    modifier = Modifier
                        .clickableComposed(onClick = ShowOverlayAction)
                        .size(18.dp),
                    tint = colorResource(R.color.white),
                )
            }
        }
    }
}
