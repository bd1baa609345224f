package online.prireren.player

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.ResolvingDataSource
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.source.SilenceMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.navigation.NavHostController
import dash.DashAudioDto
import dash.DashVideoDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import online.prireren.LocalApiViewModel
import online.prireren.LocalMediaViewModel
import online.prireren.R
import app.util.clickableAction
import online.prireren.jni.NativeSecure
import online.prireren.player.model.LabelResolver
import online.prireren.player.model.DashRangeResolver
import online.prireren.player.model.PlayerResizeJob
import online.prireren.player.model.PlayerSpeedJob
import online.prireren.player.model.ResizeMode
import online.prireren.player.model.SessionLoader
import online.prireren.player.model.TextResolver
import online.prireren.player.model.TrackLoadPolicy
import online.prireren.player.model.UIState
import online.prireren.player.ui.ActionMenu
import online.prireren.player.ui.EpisodeList
import online.prireren.player.ui.MediaUICC
import online.prireren.player.ui.MediaUIHorizontal
import online.prireren.player.ui.MediaUIPIP
import online.prireren.player.ui.MediaUIVertical
import online.prireren.player.ui.PlayerMenu
import online.prireren.player.ui.ResetFullscreenAction
import online.prireren.player.ui.SpeedSelector
import online.prireren.player.ui.ToggleOptions
import online.prireren.player.ui.isFullscreen
import online.prireren.utils.MiscUtils
import online.prireren.utils.UserAgents
import unnamed.MediaTouchControls
import unnamed.PlayerLoading
import kotlin.jvm.internal.Ref

// The readable form of the hand-lowered MediaWindowKt.kt (which stays out of the build); its
// top-level states are in MediaWindowState.kt.

/**
 * Hex digits of the licence signature, high nibble first.
 */
private const val HEX_DIGITS = "0123456789abcdef"

/**
 * The vid whose sources were loaded last ("-" for none). It outlives the window's composition (a
 * vid already set when the window first composes, as after a deep link, still loads).
 */
private var loadedVid = "-"

@Composable
fun MediaWindow(navController: NavHostController) {
    val context = LocalContext.current
    // Throws ClassCastException if the composition's context is not an Activity.
    val activity = context as Activity
    val window = activity.window
    val configuration = LocalConfiguration.current
    val apiViewModel = LocalApiViewModel.current
    val mediaViewModel = LocalMediaViewModel.current

    // The handler runs on the main looper because its posted task changes the controls' visibility.
    // It is remembered, so later passes reuse the same instance and can cancel its earlier posts.
    val uiHandler = remember { Handler(Looper.getMainLooper()) }
    // Captures the meta bytes present on first composition, for the content comparison in the
    // meta effect below.
    val oldMeta = remember { getVideoMetaBytes() }

    // The landscape orientation is the one that selects the horizontal controls below. This block
    // runs on every composition while that holds, not only once: the player is drawn edge to edge
    // and into the cutout, with the system bars hidden.
    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        val attributes: WindowManager.LayoutParams = window.attributes
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        window.attributes = attributes
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
        insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    // Keep the screen on while playing
    LaunchedEffect(mediaViewModel.isPlaying) {
        if (mediaViewModel.isPlaying) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    // The floating window always shows the portrait layout, so a forced landscape ends with it.
    LaunchedEffect(mediaViewModel.isPIPMode) {
        if (mediaViewModel.isPIPMode) ResetFullscreenAction()
    }

    // The fullscreen button turns the screen to landscape; ending full screen turns it back.
    LaunchedEffect(isFullscreen.value) {
        if (isFullscreen.value) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    LaunchedEffect(mediaViewModel.vid) {
        // Both "-" and the empty string are treated as no video, so no loading starts for them.
        if (mediaViewModel.vid != "-" && mediaViewModel.vid != "") {
            // The new vid is compared against the one loaded last, so composing the window again
            // does not load an unchanged vid twice. Loading runs on its own coroutine, so leaving
            // the composition does not cancel it.
            if (mediaViewModel.vid != loadedVid) {
                loadedVid = mediaViewModel.vid
                // Subtitles are kept by language only, so those of the previous video are dropped.
                mediaViewModel.subMap = emptyMap()
                GlobalScope.launch {
                    prepareSources(context, apiViewModel, mediaViewModel)
                }
            }
        } else {
            // No video (the player was closed): the same vid loads again when it comes back.
            loadedVid = mediaViewModel.vid
        }
    }

    DisposableEffect(mediaViewModel.playbackController.player) {
        val player = mediaViewModel.playbackController.player
        val listener = EpisodeEndListener(player)
        player.addListener(listener)
        onDispose { player.removeListener(listener) }
    }

    LaunchedEffect(getVideoMetaBytes()) {
        // Empty meta bytes mean nothing is loaded yet. contentEquals compares content, not
        // identity, so bytes equal to those seen on first composition do not rebuild the player.
        if (getVideoMetaBytes().isNotEmpty() && !getVideoMetaBytes().contentEquals(oldMeta)) {
            val videos: List<DashVideoDto> = getMediaInfo().dash.video
            val audios: List<DashAudioDto> = getMediaInfo().dash.audio
            val drm = getMediaInfo().dash.drm
            // The mirror (DashSourceDto) each track reads from; TrackLoadPolicy moves them on
            // after repeated failures and the range resolver follows.
            val videoSourceIndex = Ref.IntRef()
            val audioSourceIndex = Ref.IntRef()
            // With no video streams a placeholder stream is used, so an empty list never reaches
            // the index lookup.
            val video = videos.getOrNull(videoStreamIndex.value) ?: DashVideoDto()
            // The initialization range has the form "start-end"; its length is end + 1. For
            // example, an initialization range of "0-915" gives a length of 916. A value that does
            // not split into exactly two parts gives 0, and a non-numeric end throws
            // NumberFormatException.
            val videoRange = video.segmentBase.initialization.split("-")
            val videoInitLength = if (videoRange.size == 2) Integer.parseInt(videoRange[1]) + 1 else 0
            // With no audio streams a placeholder stream is used instead of indexing into an empty
            // list, which would throw.
            val audio = audios.getOrNull(audioStreamIndex.value) ?: DashAudioDto()
            val audioRange = audio.segmentBase.initialization.split("-")
            val audioInitLength = if (audioRange.size == 2) Integer.parseInt(audioRange[1]) + 1 else 0
            val loadPolicy = TrackLoadPolicy(videoSourceIndex, video, audioSourceIndex, audio, mediaViewModel)
            val httpFactory = DefaultHttpDataSource.Factory().setUserAgent(UserAgents.USER_AGENT)
            val rangeResolver = DashRangeResolver(video, videoSourceIndex, videoInitLength, audio, audioSourceIndex, audioFromVideo.value, audioInitLength)
            val factory = DashMediaSource.Factory(ResolvingDataSource.Factory(httpFactory, rangeResolver))
                .setLoadErrorHandlingPolicy(loadPolicy)
            // The manifest is fetched from the app's local server on the port held by MiscUtils,
            // not from the remote service.
            val mediaItemBuilder = MediaItem.Builder()
                .setUri(Uri.parse("http://127.0.0.1:" + MiscUtils.randomPort + "/dash"))
                .setMimeType("video/mp4")
            // The cover string is appended directly after "https:", so it must begin with "//" for
            // the result to be a full URL. The tags are joined with " - ", with the album and
            // display labels built by separate transforms from the same list.
            mediaItemBuilder.setMediaMetadata(
                MediaMetadata.Builder()
                    .setArtworkUri(Uri.parse("https:" + mediaViewModel.xThisSeason.cover))
                    .setTitle(mediaViewModel.title.joinToString(" - "))
                    .setAlbumTitle(MiscUtils.getTagStyles(mediaViewModel.edition).joinToString(" - ", transform = LabelResolver(context)))
                    .setDisplayTitle(MiscUtils.getTagStyles(mediaViewModel.edition).joinToString(" - ", transform = TextResolver(context)))
                    .build()
            )
            if (drm != null) {
                val session = Ref.ObjectRef<String>()
                session.element = ""
                withContext(Dispatchers.IO) { SessionLoader(session, mediaViewModel).load() }
                // One timestamp is used both inside the signed claims and as the x-license-date
                // header, so they always match.
                val currentTimeMillis = System.currentTimeMillis()
                // The claims carry the time, the video id and the session. Their JSON text is the
                // exact input to the native signature below, so key names and order affect the
                // signed bytes.
                val claims = JsonObject(
                    mapOf(
                        "t" to JsonPrimitive(currentTimeMillis),
                        "vid" to JsonPrimitive(mediaViewModel.vid),
                        "session" to JsonPrimitive(session.element),
                    )
                )
                val bytes = Json.encodeToString(JsonObject.serializer(), claims).toByteArray(Charsets.UTF_8)
                // The license request is signed natively and sent hex encoded: two characters per
                // signature byte, high nibble first, so a 32-byte signature gives a 64-character
                // string.
                val signature = NativeSecure.sign(context, bytes)
                val hexChars = CharArray(signature.size shl 1)
                for (byteIndex in signature.indices) {
                    val value = signature[byteIndex].toInt()
                    hexChars[byteIndex * 2] = HEX_DIGITS[(value and 0xf0) ushr 4]
                    hexChars[byteIndex * 2 + 1] = HEX_DIGITS[value and 0xf]
                }
                // The header vid, session and date come from the same variables that went into the
                // signed claims. They must stay in step: changing one without the other makes the
                // headers disagree with the signed bytes.
                val drmBuilder = MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                    .setLicenseRequestHeaders(
                        mapOf(
                            "x-vid" to mediaViewModel.vid,
                            "x-session" to session.element,
                            "x-license-date" to currentTimeMillis.toString(),
                            "x-license-acquire" to String(hexChars),
                        )
                    )
                // Without a license URL the DRM configuration has no URI.
                drmBuilder.setLicenseUri(drm.licenseServer?.let { Uri.parse(it) })
                mediaItemBuilder.setDrmConfiguration(drmBuilder.build())
            }
            // The real source sits at index 0 and is the first item handed to the player. The
            // second entry only gives the playlist a next item, so the media session offers "next",
            // which MediaSessionCallback turns into the next episode. It is a moment of silence
            // rather than an empty URI (which fails as soon as playback reaches it), and
            // EpisodeEndListener removes it when reached, so the episode ends (EndedState) and
            // the play mode applies.
            val sources = listOf(
                factory.createMediaSource(mediaItemBuilder.build()),
                SilenceMediaSource(1L),
            )
            val playback = mediaViewModel.playbackController
            // The player is used on the main thread only (the session load above may resume
            // elsewhere).
            withContext(Dispatchers.Main.immediate) {
                playback.player.setMediaSources(sources)
                // The player is prepared and started: setPlaying takes the current playing state,
                // so false starts playback (and the position updates the collectors work from).
                playback.player.prepare()
                playback.setPlaying(false)
            }
        }
    }

    val rootModifier = when (configuration.orientation) {
        // In portrait, the orientation that shows the vertical controls, the root keeps a 16:9 box
        // (1.7777778 = 16 / 9). Landscape fills the available space instead.
        Configuration.ORIENTATION_PORTRAIT -> Modifier.aspectRatio(1.7777778F)
        Configuration.ORIENTATION_LANDSCAPE -> Modifier.fillMaxSize()
        else -> Modifier
    }

    Surface(
        modifier = rootModifier.clickableAction {
            // Cancels any pending auto-hide first, so a timer from an earlier tap cannot hide
            // controls that were just shown.
            uiHandler.removeCallbacksAndMessages(null)
            if (mediaViewModel.isPlayerControlsShow) {
                mediaViewModel.isPlayerControlsShow = false
            } else {
                mediaViewModel.isPlayerControlsShow = true
                // Hide the controls again after five seconds
                uiHandler.postDelayed({ mediaViewModel.isPlayerControlsShow = false }, 5000L)
            }
        },
        color = colorResource(R.color.black_alpha100),
    ) {
        val uiState = mediaViewModel.uiState
        if (uiState == UIState.Initial) {
            LoadingIndicator()
        } else if (uiState == UIState.Ready) {
            Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                // 1.3333334 is 4 / 3. Any other mode leaves the modifier unchanged, so the view
                // takes the full layout space.
                val aspectModifier = when (mediaViewModel.settingsResizeMode) {
                    ResizeMode.MODE_16_9 -> Modifier.aspectRatio(1.7777778F)
                    ResizeMode.MODE_4_3 -> Modifier.aspectRatio(1.3333334F)
                    else -> Modifier
                }
                AndroidView(
                    factory = { viewContext: Context ->
                        // The view's built-in controller is off because the controls are drawn by
                        // the composables below. Each time the view is created, two more
                        // coroutines start in the view model's scope, tied to that view.
                        val view = PlayerView(viewContext)
                        view.useController = false
                        view.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                        view.player = mediaViewModel.playbackController.player
                        mediaViewModel.viewModelScope.launch { PlayerResizeJob(mediaViewModel, view).execute() }
                        mediaViewModel.viewModelScope.launch { PlayerSpeedJob(mediaViewModel, view).execute() }
                        view
                    },
                    modifier = aspectModifier,
                    // Flip mirrors the picture horizontally.
                    update = { view -> view.scaleX = if (mediaViewModel.settingsFlip) -1F else 1F },
                )
            }
            // Cover the player until the first frame is shown
            if (!mediaViewModel.isReady && mediaViewModel.progress == 0L) {
                Spacer(modifier = Modifier.background(colorResource(R.color.black_alpha100)))
            }
            // The loading indicator is drawn over the player, not instead of it.
            if (mediaViewModel.isBuffering) {
                LoadingIndicator()
            }
        } else if (uiState == UIState.SourceInvalid) {
            // SourceInvalid and DataInvalid share the same icon-and-text layout and differ only in
            // the string resource. Any other state draws nothing here.
            FailureMessage(stringResource(R.string.player_source_die))
        } else if (uiState == UIState.DataInvalid) {
            FailureMessage(stringResource(R.string.player_data_failed))
        }

        // In picture-in-picture only the compact controls appear, and only while they are visible.
        if (mediaViewModel.isPIPMode && mediaViewModel.isPlayerControlsShow) {
            MediaUIPIP(navController)
        }
        // Portrait and landscape each get their own touch layer and captions. Neither is shown in
        // picture-in-picture.
        if (!mediaViewModel.isPIPMode && configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            MediaTouchControls.MediaUITouchVertical()
            // Controls stay on screen while seeking, even after the auto-hide has cleared them.
            if (mediaViewModel.isPlayerControlsShow || mediaViewModel.progressTouchDown) {
                MediaUIVertical(navController)
            }
            MediaUICC("v", 13.sp)
        }
        if (!mediaViewModel.isPIPMode && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            MediaTouchControls.MediaUITouchHorizontal()
            if (mediaViewModel.isPlayerControlsShow || mediaViewModel.progressTouchDown) {
                MediaUIHorizontal()
            }
            MediaUICC("h", 7.sp)
            // All side panels slide in from the right and out to it over 300 ms.
            SidePanel(mediaViewModel.playerSettingsMore) { ActionMenu(navController) }
            SidePanel(mediaViewModel.playerSettingsEpisodeList) { EpisodeList() }
            SidePanel(mediaViewModel.playerSettingsPlayback) { SpeedSelector() }
            SidePanel(mediaViewModel.playerSettingsCCList) { PlayerMenu() }
            SidePanel(mediaViewModel.playerSettingsCCSettings) { ToggleOptions() }
        }
    }
}

/**
 * Playback reaching the placeholder after the episode (the second playlist entry) means the episode
 * has ended: the placeholder is removed, which leaves the player ended on the episode.
 */
private class EpisodeEndListener(private val player: ExoPlayer) : Player.Listener {
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO && player.mediaItemCount > 1 &&
            player.currentMediaItemIndex == player.mediaItemCount - 1
        ) {
            player.removeMediaItem(player.currentMediaItemIndex)
        }
    }
}

@Composable
private fun SidePanel(visible: Boolean, content: @Composable () -> Unit) {
    AnimatedVisibility(
        visible = visible,
        enter = slideInHorizontally(tween(300, easing = LinearOutSlowInEasing)) { it },
        exit = slideOutHorizontally(tween(300, easing = FastOutLinearInEasing)) { it },
    ) {
        content()
    }
}

/**
 * A warning icon and a message, 20 dp from the start edge and centred vertically.
 */
@Composable
private fun FailureMessage(message: String) {
    Column(
        modifier = Modifier.padding(start = 20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(5.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(R.drawable.ic_warning_triangle),
                contentDescription = "",
                tint = colorResource(R.color.white_alpha100),
            )
            Text(text = message, color = colorResource(R.color.white_alpha100))
        }
    }
}

@Composable
fun LoadingIndicator() {
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
        PlayerLoading(Modifier.width(130.dp))
    }
}
