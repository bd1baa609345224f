/*
 * Draws the picture-in-picture control overlay for the media player: a top row with a close button
 * and a button back to the full watch page, then a centred row with rewind, play/pause and
 * forward. Every control reads or acts on the one MediaViewModel taken from a composition local.
 * Seeking goes straight to its playback controller, play/pause goes through its UI event handler,
 * and close only resets the video id. A "watch"/"pip" event is logged when the overlay enters
 * composition.
 */
package online.prireren.player.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import logger.logEvent
import online.prireren.R
import online.prireren.Route
import online.prireren.ViewModelLocals
import online.prireren.player.model.MediaViewModel
import app.util.clickableAction
import online.prireren.player.model.MediaUiEvent
import playback.SeekEvent

@Composable
fun MediaUIPIP(navigation: NavHostController) {

    // The view model comes from the ViewModelLocals composition local, so this overlay works on
    // the same instance that the enclosing provider supplies.
    val mediaViewModel: MediaViewModel = ViewModelLocals.mediaViewModel.current

    val onUIEvent = mediaViewModel::onUIEvent

    // The Unit key makes this run once each time the overlay enters composition, not on every
    // recomposition. Leaving and re-entering composition logs the event again.
    LaunchedEffect(Unit) {
        logEvent(navigation.context, "watch", "pip")
    }

    Column(
        modifier = Modifier
            .background(colorResource(R.color.black_alpha50))
            .padding(bottom = 10.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            // The click modifier comes before padding, so the touch area includes the padding. For
            // example, 15dp + 6dp start + 15dp end gives a tap area 36dp wide, and 6dp top + 15dp
            // bottom gives 36dp tall.
            Icon(
                painter = painterResource(id = R.drawable.ic_player_pip_close),
                contentDescription = null,
                modifier = Modifier
                    .clickableAction {
                        // Close only sets the video id to an empty string. It makes no call on the
                        // playback controller.
                        mediaViewModel.vid = ""
                    }
                    .padding(top = 6.dp, start = 6.dp, end = 15.dp, bottom = 15.dp)
                    .size(15.dp),
                tint = colorResource(R.color.white),
            )
            Icon(
                painter = painterResource(id = R.drawable.ic_player_pip_reduction),
                contentDescription = null,
                modifier = Modifier
                    .clickableAction {
                        // A web view opened on top of the watch page goes back to it instead of opening another one
                        if (navigation.currentBackStackEntry?.destination?.route == "webview/{url}" &&
                            navigation.previousBackStackEntry?.destination?.route == "watch/{vid}") {
                            // Both route strings must match the navigation graph's patterns
                            // exactly. Otherwise this check fails and the else branch pushes a new
                            // watch destination.
                            navigation.popBackStack()
                        } else {
                            // This runs in every other case, such as a web view not directly above
                            // a watch page. It opens the watch route for the current vid.
                            Route.WatchRoute.instance.navigate(
                                navigation,
                                mediaViewModel.vid
                            )
                        }
                    }
                    .padding(top = 6.dp, start = 15.dp, end = 6.dp, bottom = 15.dp)
                    .size(15.dp),
                tint = colorResource(R.color.white),
            )
        }
        // spacedBy places the three buttons 30dp apart and centres the group horizontally.
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(space = 30.dp, alignment = Alignment.CenterHorizontally)
        ) {
            // The seek buttons send events straight to the playback controller and bypass
            // onUIEvent.
            Icon(
                painter = painterResource(id = R.drawable.ic_player_pip_rewind),
                contentDescription = null,
                modifier = Modifier
                    .clickableAction { mediaViewModel.playbackController.handlePlayerEvent(SeekEvent.SeekBack) }
                    .padding(5.dp)
                    .height(26.dp),
                tint = colorResource(R.color.white),
            )
            // The icon is chosen from isPlaying at each recomposition. A tap sends PlayPauseEvent
            // with a null argument through onUIEvent.
            Icon(
                painter = painterResource(id = if (mediaViewModel.isPlaying) R.drawable.ic_player_pause else R.drawable.ic_player_play),
                contentDescription = null,
                modifier = Modifier
                    .clickableAction { onUIEvent(MediaUiEvent.PlayPauseEvent(null)) }
                    .padding(5.dp),
                tint = colorResource(R.color.white),
            )
            Icon(
                painter = painterResource(id = R.drawable.ic_player_pip_forward),
                contentDescription = null,
                modifier = Modifier
                    .clickableAction { mediaViewModel.playbackController.handlePlayerEvent(SeekEvent.SeekForward) }
                    .padding(5.dp)
                    .height(26.dp),
                tint = colorResource(R.color.white),
            )
        }
    }
}
