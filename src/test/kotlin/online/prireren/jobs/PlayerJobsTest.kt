package online.prireren.jobs

import android.content.Intent
import android.media.MediaCodecInfo
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import android.net.Uri
import androidx.media3.common.Player
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionCommand
import androidx.media3.ui.PlayerNotificationManager
import notification.MediaCommand
import online.prireren.player.model.PlayMode
import online.prireren.player.service.MediaService
import java.util.concurrent.Executors
import app.database.WatchProgressEntity
import online.prireren.player.model.MediaUiEvent
import online.prireren.player.model.MediaViewModel
import org.junit.Assert.assertEquals
import playback.SeekEvent
import org.junit.Test
import org.junit.runner.RunWith
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList

/** The player (J13) and background playback (J14), fed by the stand-in's media. */
@RunWith(RobolectricTestRunner::class)
class PlayerJobsTest : JobsTestBase() {
    private val player get() = app.component.playerProvider.get()
    // Each test opens its own episode: the player window remembers the last one it loaded (top-level
    // state outlives a test in this JVM) and doesn't load the same episode again.

    /** The host has no codecs: register pass-through decoders for the stand-in's H.264 and AAC. */
    private fun registerCodecs() {
        MediaCodecUtil.clearDecoderInfoCache()
        val avc = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 32, 32)
        val aac = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 48000, 1)
        val baseline = CodecProfileLevel().apply { profile = CodecProfileLevel.AVCProfileBaseline; level = CodecProfileLevel.AVCLevel31 }
        for (capabilities in listOf(
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc).setProfileLevels(arrayOf(baseline))
                .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)),
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(aac),
        )) {
            val built = capabilities.build()
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("stand-in." + built.mimeType).setCapabilities(built).build())
        }
    }

    /** The activity's MediaViewModel, the one the player window and its controls use. */
    private fun mediaViewModel(): MediaViewModel {
        var model: MediaViewModel? = null
        scenario!!.onActivity { model = ViewModelProvider(it)[MediaViewModel::class.java] }
        return model!!
    }

    @Test
    fun episodeStreamLoadsThroughTheLocalDashServerAndTheMirror() {
        registerCodecs()
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("bgmol://watch/sm1e03-000000000")))
        // the tracks are selected once their init segments (from /meta) parse; buffering reads the mirror's ranges
        runUntil(hostClock = false) { player.currentTracks.groups.count { it.isSelected } == 2 && player.bufferedPosition > 10_000 }
        assertEquals(null, player.playerError)
    }

    @Test
    fun episodeResumesPlaysSeeksStoresItsProgressAndShowsSubtitles() {
        val progress = app.component.watchProgressDaoProvider.get()
        val db = Executors.newSingleThreadExecutor()
        db.submit { progress.upsert(WatchProgressEntity("sm1e02-000000000", 300_000)) }.get()
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("bgmol://watch/sm1e02-000000000")))
        runUntil { player.isPlaying && player.currentPosition in 300_000..360_000 }
        // the seek preview's thumbnails come from the stand-in over https
        val model = mediaViewModel()
        runUntil { model.snapshotBitmap(0) != null }
        app.component.playbackControllerProvider.get().handlePlayerEvent(SeekEvent.SeekToFraction(0.5f))
        runUntil { (db.submit<Long?> { progress.getProgress("sm1e02-000000000")?.progress }.get() ?: 0) >= 720_000 }
        // the CC list's first language: the line for the current time (a line every 5 s) shows
        model.subIndex = 0
        runUntil { shows("[zh] line 14") }
        // the speed list's 1.5X entry, then the play/pause button
        model.settingsPlayback = 1.5f
        runUntil { player.playbackParameters.speed == 1.5f }
        model.onUIEvent(MediaUiEvent.PlayPauseEvent(null))
        runUntil { !player.isPlaying }
        // the CC list's second language stays chosen on later episodes: a one-language show plays
        // on (its only list loads), and a two-language show loads the chosen second one
        model.subIndex = 1
        runUntil { model.subMap["ja"] != null }
        model.vid = "br02-00000000000"
        runUntil { model.subMap.keys == setOf("zh") }
        model.vid = "sa01-00000000000"
        runUntil { model.subMap.keys == setOf("ja") }
    }

    @Test
    fun skipOpJumpsPastTheOpeningAndTheEpisodesEndPlaysTheNextOne() {
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("bgmol://watch/mc01-00000000000")))
        runUntil { player.isPlaying }
        val model = mediaViewModel()
        val controller = app.component.playbackControllerProvider.get()
        // the action menu's skip entry; the stand-in's opening runs from 60 s to 150 s
        model.settingsSkip = true
        controller.handlePlayerEvent(SeekEvent.SeekToFraction(61_000f / 1_440_000))
        runUntil { player.currentPosition >= 150_000 }
        // the default play mode (auto) goes on to the next episode at the end
        controller.handlePlayerEvent(SeekEvent.SeekToFraction(0.999f))
        runUntil { model.vid == "mc02-00000000000" && player.isPlaying && player.currentPosition < 60_000 }
    }

    @Test
    @Config(qualifiers = "land")
    fun backInLandscapeFirstClosesTheOpenPanel() {
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("bgmol://watch/br01-00000000000")))
        runUntil { player.isPlaying }
        val model = mediaViewModel()
        // the CC list's settings row swaps the list for the CC settings panel
        model.playerSettingsCCSettings = true
        var orientation = 0
        scenario!!.onActivity { orientation = it.requestedOrientation; it.onBackPressedDispatcher.onBackPressed() }
        runUntil { !model.playerSettingsCCSettings }
        // only the panel closed: no turn to portrait, no leaving the page
        scenario!!.onActivity {
            assertEquals(orientation, it.requestedOrientation)
            assertEquals("watch/{vid}", it.navigation.currentDestination?.route)
        }
    }

    @Test
    fun leavingTheAppWhilePlayingStartsTheMediaServiceWhoseLoopButtonCyclesThePlayMode() {
        // the host's part: a device starts the manifest's androidx.startup provider, which starts the
        // process lifecycle (its state is static: one test per class, as each class has its own JVM)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "online.prireren.androidx-startup")
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("bgmol://watch/sm1e01-000000000")))
        runUntil { player.isPlaying }
        scenario!!.moveToState(Lifecycle.State.CREATED)
        runUntil { shadowOf(app).peekNextStartedService()?.component?.className == MediaService::class.java.name }
        // the host starts the service: it goes to the foreground with its notification
        val service = Robolectric.buildService(MediaService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        assertEquals(100, shadowOf(service).lastForegroundNotificationId)
        val model = mediaViewModel()
        val before = model.settingsPlayMode
        // the notification's loop button, as the system UI's controller sends it to the session
        app.component.mediaSessionCallbackProvider.get().onCustomCommand(app.component.mediaSessionProvider.get(),
            MediaSession.ControllerInfo.createTestOnlyControllerInfo("com.android.systemui", 0, 0, 0, 0, false, Bundle.EMPTY),
            SessionCommand(MediaCommand.LOOP.action, Bundle.EMPTY), Bundle.EMPTY)
        runUntil { model.settingsPlayMode == PlayMode.values()[(before.ordinal + 1) % PlayMode.values().size] }
        // the host starts the sticky service again: the player keeps one notification manager
        service.onStartCommand(null, 0, 2)
        runUntil { shadowOf(app).getReceiversForIntent(Intent(PlayerNotificationManager.ACTION_PLAY)).isNotEmpty() }
        assertEquals(1, shadowOf(app).getReceiversForIntent(Intent(PlayerNotificationManager.ACTION_PLAY)).size)
    }
}
