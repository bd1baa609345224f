package online.prireren.player.model

import android.app.Application
import android.graphics.Bitmap
import android.util.LruCache
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaveableApi
import androidx.lifecycle.viewmodel.compose.saveable
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import notification.MediaNotificationManager
import playback.MediaSessionCallback
import playback.PlaybackController
import playback.SeekEvent
import app.database.PlayerSettingsDao
import app.database.SessionDao
import app.database.WatchProgressDao
import online.prireren.dto.resp.watch.collection.BgmCollectionResp
import online.prireren.dto.resp.watch.commentsepisode.CommentsEpisodeResp
import online.prireren.dto.resp.watch.season.EpisodeDto
import online.prireren.dto.resp.watch.season.SeasonDto
import online.prireren.dto.resp.watch.season.bgm.BgmCollectionDto
import online.prireren.dto.resp.watch.season.bgm.BgmPrefixDto
import online.prireren.dto.resp.watch.season.bgm.BgmProductInfo
import online.prireren.dto.resp.watch.season.bgm.BgmRatingDto

/**
 * Every property is kept through savedStateHandle.saveable, so it survives process recreation.
 * Each stored value, the DTOs included, must be a type a Bundle can hold.
 */
@OptIn(SavedStateHandleSaveableApi::class)
class MediaViewModel(
    application: Application,
    val mediaNotificationManager: MediaNotificationManager,
    val mediaSessionCallback: MediaSessionCallback,
    val mediaServiceHandle: PlaybackController,
    val playerSettings: PlayerSettingsDao,
    val watchProgress: WatchProgressDao,
    val session: SessionDao,
    savedStateHandle: SavedStateHandle,
) : AndroidViewModel(application) {

    // watch
    var vid by savedStateHandle.saveable { mutableStateOf("") }
    var xThisSeason by savedStateHandle.saveable { mutableStateOf<SeasonDto?>(null) }
    var xPrevEp by savedStateHandle.saveable { mutableStateOf<EpisodeDto?>(null) }
    var xThisEp by savedStateHandle.saveable { mutableStateOf<EpisodeDto?>(null) }
    var xNextEp by savedStateHandle.saveable { mutableStateOf<EpisodeDto?>(null) }
    var xTgPush by savedStateHandle.saveable { mutableStateOf(false to false) }
    var xSeasons by savedStateHandle.saveable { mutableStateOf(emptyList<SeasonDto>()) }
    var xComments by savedStateHandle.saveable { mutableStateOf<CommentsEpisodeResp?>(null) }

    // bgm.tv
    var xBgmSeasonSub by savedStateHandle.saveable { mutableStateOf<BgmCollectionResp?>(null) }
    var xBgmEpisodeSub by savedStateHandle.saveable { mutableStateOf(0 to false) }
    var xOnAir by savedStateHandle.saveable { mutableLongStateOf(0L) }
    var xRating by savedStateHandle.saveable { mutableStateOf<BgmRatingDto?>(null) }
    var xPopular by savedStateHandle.saveable { mutableIntStateOf(0) }
    var xBgmPrefix by savedStateHandle.saveable { mutableStateOf<BgmPrefixDto?>(null) }
    var xCollection by savedStateHandle.saveable { mutableStateOf<BgmCollectionDto?>(null) }
    var xProductInfo by savedStateHandle.saveable { mutableStateOf(emptyList<BgmProductInfo>()) }
    var xBgmCharacter by savedStateHandle.saveable { mutableStateOf(emptyList<String>()) }

    var playerScrollOffsetY by savedStateHandle.saveable { mutableIntStateOf(0) }
    var ccOffsetX by savedStateHandle.saveable { mutableFloatStateOf(0F) }
    var ccOffsetY by savedStateHandle.saveable { mutableFloatStateOf(0F) }

    var title by savedStateHandle.saveable { mutableStateOf(emptyList<String>()) }
    var edition by savedStateHandle.saveable { mutableStateOf(emptyList<String>()) }
    /**
     * Starts at -1, which is outside any valid list index.
     */
    var subIndex by savedStateHandle.saveable { mutableIntStateOf(-1) }
    var subLang by savedStateHandle.saveable { mutableStateOf(emptyList<String>()) }
    var subMap by savedStateHandle.saveable { mutableStateOf(emptyMap<String, String>()) }
    var seekbar by savedStateHandle.saveable { mutableStateOf(ByteArray(0)) }

    // snapshot
    var snapshot by savedStateHandle.saveable { mutableStateOf("") }
    var snapshotX by savedStateHandle.saveable { mutableIntStateOf(0) }
    var snapshotY by savedStateHandle.saveable { mutableIntStateOf(0) }
    var snapshotIndex by savedStateHandle.saveable { mutableIntStateOf(0) }
    var opStart by savedStateHandle.saveable { mutableLongStateOf(0L) }
    var opEnd by savedStateHandle.saveable { mutableLongStateOf(0L) }
    var percent by savedStateHandle.saveable { mutableFloatStateOf(0F) }
    var buffered by savedStateHandle.saveable { mutableFloatStateOf(0F) }
    var progress by savedStateHandle.saveable { mutableLongStateOf(0L) }
    var duration by savedStateHandle.saveable { mutableLongStateOf(0L) }
    /**
     * Both strings start in the hh:mm:ss form at zero. Nothing in this class updates them from
     * progress or duration.
     */
    var progressString by savedStateHandle.saveable { mutableStateOf("00:00:00") }
    var durationString by savedStateHandle.saveable { mutableStateOf("00:00:00") }
    var isReady by savedStateHandle.saveable { mutableStateOf(false) }
    var isEnded by savedStateHandle.saveable { mutableStateOf(false) }
    var isPlaying by savedStateHandle.saveable { mutableStateOf(false) }
    var isBuffering by savedStateHandle.saveable { mutableStateOf(true) }
    var settingsBgPlay by savedStateHandle.saveable { mutableStateOf(false) }
    var settingsSkip by savedStateHandle.saveable { mutableStateOf(false) }
    var settingsFlip by savedStateHandle.saveable { mutableStateOf(false) }
    var settingsPlayMode by savedStateHandle.saveable { mutableStateOf(PlayMode.SkipOP) }
    var settingsPlayback by savedStateHandle.saveable { mutableFloatStateOf(1.0F) }
    var settingsResizeMode by savedStateHandle.saveable { mutableStateOf(ResizeMode.FIXED_WIDTH) }

    // front end
    var uiState by savedStateHandle.saveable { mutableStateOf(UIState()) }
    var batteryState by savedStateHandle.saveable { mutableIntStateOf(0) }
    var networkState by savedStateHandle.saveable { mutableStateOf("UNKNOWN") }
    var rotationState by savedStateHandle.saveable { mutableIntStateOf(0) }
    var isCharging by savedStateHandle.saveable { mutableStateOf(false) }
    var isRotationLock by savedStateHandle.saveable { mutableStateOf(false) }
    var isPIPMode by savedStateHandle.saveable { mutableStateOf(false) }
    var isWatchPage by savedStateHandle.saveable { mutableStateOf(false) }
    var isPlayerControlsShow by savedStateHandle.saveable { mutableStateOf(true) }
    var progressTouchDown by savedStateHandle.saveable { mutableStateOf(false) }
    var progressTouchMove by savedStateHandle.saveable { mutableFloatStateOf(0F) }
    var isPlayerHorizontal by savedStateHandle.saveable { mutableStateOf(false) }
    var playerSettingsMore by savedStateHandle.saveable { mutableStateOf(false) }
    var playerSettingsEpisodeList by savedStateHandle.saveable { mutableStateOf(false) }
    var playerSettingsPlayback by savedStateHandle.saveable { mutableStateOf(false) }
    var playerSettingsCCList by savedStateHandle.saveable { mutableStateOf(false) }
    var playerSettingsCCSettings by savedStateHandle.saveable { mutableStateOf(true) }
    var playerSettingsCCSettingsDragStat by savedStateHandle.saveable { mutableStateOf(false) }
    var playerSettingsCCSettingsAnimeStat by savedStateHandle.saveable { mutableStateOf(false) }

    // sized in kilobytes, an eighth of the heap limit
    private val snapshotCache = object : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 1024).toInt() / 8) {
        // Sizes are in kilobytes to match the limit above. With a 256 MB heap the cache holds
        // 262144 / 8 = 32768 KB, about 32 MB of bitmaps. A bitmap under 1 KB counts as 0.
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024
    }

    init {
        viewModelScope.launch {
            // snapshotFlow emits the current value when collection starts, so this reset also runs
            // once at creation, not only on a later vid change. Clearing vid to "" in
            // exitWatchPage lands here too.
            snapshotFlow { vid }.collect {
                uiState = UIState()
                snapshotX = 0
                snapshotY = 0
                snapshot = ""
            }
        }

        viewModelScope.launch {
            mediaSessionCallback.playerActions.collect { playerAction ->
                when (playerAction) {
                    is PlayerAction.OpenStream -> vid = playerAction.state
                    is PlayerAction.ClearCache -> Unit

                    // A rotation update resets uiState. Toggling isPlayerHorizontal does the same
                    // through its collector below.
                    PlayerAction.RotationUpdate -> uiState = UIState()
                }
            }
        }

        viewModelScope.launch {
            mediaServiceHandle.playbackEvents.collect { playback ->
                when (playback) {
                    PlaybackEvent.Cancel -> {
                        isReady = false
                        isEnded = false
                        isPlaying = false
                        isBuffering = false
                    }
                    PlaybackEvent.Complete -> {
                        isReady = false
                        isEnded = true
                        isPlaying = false
                        isBuffering = false
                    }
                    // Buffering
                    PlaybackEvent.Idle -> {
                        isReady = false
                        isEnded = false
                        isPlaying = false
                        isBuffering = true
                    }
                    PlaybackEvent.Init -> {
                        isReady = false
                        isEnded = false
                        isPlaying = false
                        isBuffering = false
                    }
                    is PlaybackEvent.Play -> {
                        isReady = false
                        isEnded = false
                        isPlaying = true
                        isBuffering = false
                    }
                    PlaybackEvent.Ready -> {
                        isReady = true
                        isEnded = false
                        isPlaying = false
                        isBuffering = true
                    }
                    // Stop leaves the same flags as Ready: ready and buffering, but not playing.
                    PlaybackEvent.Stop -> {
                        isReady = true
                        isEnded = false
                        isPlaying = false
                        isBuffering = true
                    }
                }
            }
        }

        viewModelScope.launch {
            mediaServiceHandle.progressUpdates.collect { position ->
                progress = position
                // The guard keeps a zero duration from dividing by zero. With position 30000 and
                // duration 120000, percent is 0.25.
                percent = if (duration > 0) position.toFloat() / duration else 0F
            }
        }

        viewModelScope.launch {
            // A player error clears only the playing and buffering flags. isReady and isEnded keep
            // their last values.
            mediaServiceHandle.playerErrors.collect {
                isPlaying = false
                isBuffering = false
            }
        }

        viewModelScope.launch {
            snapshotFlow { isPlayerHorizontal }.collect {
                uiState = UIState()
            }
        }

        viewModelScope.launch {
            snapshotFlow { settingsPlayMode }.collect { playerMode ->
                settingsSkip = playerMode == PlayMode.SkipOP
            }
        }

        viewModelScope.launch {
            snapshotFlow { isWatchPage }.collect { watching ->
                if (!watching) playerSettingsMore = false
            }
        }

        viewModelScope.launch {
            snapshotFlow { isPIPMode }.collect { pip ->
                if (pip) isPlayerControlsShow = false
            }
        }
    }

    /**
     * The returned Job lets the caller wait for or cancel the state change. The change runs on
     * viewModelScope, not on the caller's thread.
     */
    fun onUiEvent(uiEvent: UiEvent): Job {
        return viewModelScope.launch {
            when (uiEvent) {
                UiEvent.ChangeWatchPage -> {
                    isWatchPage = true
                }

                is UiEvent.BackWatchPage -> {
                    exitWatchPage(uiEvent.isForward)
                }

                is UiEvent.ChangeSeason -> {
                    title = uiEvent.title
                    snapshot = ""
                }

                is UiEvent.ChangePlaybackMode -> {
                    // A name such as "1.5x" gives 1.5. A name with no number before the first 'x'
                    // throws NumberFormatException inside this launched job.
                    val speed = uiEvent.name.split('x')[0].toFloat()
                    settingsPlayback = speed
                }

                UiEvent.ToggleControlShow -> {
                    isPlayerControlsShow = isPlayerControlsShow.not()
                }

                UiEvent.ToggleScreenRotation -> {
                    isPlayerHorizontal = isPlayerHorizontal.not()
                }

                UiEvent.ToggleDrawerLockMode -> isRotationLock = isRotationLock.not()

                else -> Unit
            }
        }
    }

    override fun onCleared() {
        // viewModelScope is already cancelled here, so the event is sent directly
        mediaServiceHandle.handleSeekEvent(SeekEvent.Stop)
    }

    fun cacheSnapshot(bitmap: Bitmap, index: Int) {
        // The first bitmap cached for an index stays; later ones for the same index are ignored.
        // Bitmaps one pixel wide or less are never stored.
        if (snapshotBitmap(index) == null && bitmap.width > 1)
            snapshotCache.put("snapshot_$index", bitmap)
    }

    fun exitWatchPage(isForward: Boolean) {
        isWatchPage = false
        // The scroll offset is reset on every exit, so the next watch page opens at the top.
        playerScrollOffsetY = 0

        // close the player when it is idle, otherwise keep it in picture-in-picture
        if (isForward && !isPlaying) {
            vid = ""
        } else {
            isPIPMode = true
        }
    }

    fun snapshotBitmap(index: Int): Bitmap? {
        // The key format must match the one used in cacheSnapshot.
        return snapshotCache["snapshot_$index"]
    }
}
