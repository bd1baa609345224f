/*
 * Holds every piece of state the watch page and player need as Compose state backed by the
 * SavedStateHandle, so the UI reads and writes these fields directly. At construction it starts
 * coroutines that feed playback, session and loading flows into collector objects and turn changes
 * in certain fields back into actions through snapshotFlow. UI events are handed to onUIEvent,
 * which runs each one as a UiEventJob against this model. Video frame snapshots are kept by index
 * in a memory-sized LRU cache that cacheSnapshot fills and snapshotBitmap reads.
 */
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
import kotlinx.coroutines.flow.drop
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
import online.prireren.dto.resp.watch.season.bgm.BgmCharacterDto
import online.prireren.dto.resp.watch.season.bgm.BgmCollectionDto
import online.prireren.dto.resp.watch.season.bgm.BgmPrefixDto
import online.prireren.dto.resp.watch.season.bgm.BgmProductInfo
import online.prireren.dto.resp.watch.season.bgm.BgmRatingDto
import online.prireren.dto.sub.SubItemDto

/**
 * Each field is declared through savedStateHandle.saveable, so the default saver must be able to
 * put its value in a Bundle; any new field needs a type the SavedStateHandle can hold, or saving
 * state will fail.
 */
@OptIn(SavedStateHandleSaveableApi::class)
class MediaViewModel(
    application: Application,
    val mediaNotificationManager: MediaNotificationManager,
    val mediaSessionCallback: MediaSessionCallback,
    val playbackController: PlaybackController,
    val playerSettings: PlayerSettingsDao,
    val watchProgress: WatchProgressDao,
    val session: SessionDao,
    savedStateHandle: SavedStateHandle,
) : AndroidViewModel(application) {

    // watch
    var vid by savedStateHandle.saveable { mutableStateOf("-") }
    var xThisSeason by savedStateHandle.saveable { mutableStateOf(SeasonDto()) }
    var xPrevEp by savedStateHandle.saveable { mutableStateOf(EpisodeDto()) }
    var xThisEp by savedStateHandle.saveable { mutableStateOf(EpisodeDto()) }
    var xNextEp by savedStateHandle.saveable { mutableStateOf(EpisodeDto()) }
    var xTgPush by savedStateHandle.saveable { mutableStateOf(false to false) }
    var xSeasons by savedStateHandle.saveable { mutableStateOf(emptyList<SeasonDto>()) }
    var xComments by savedStateHandle.saveable { mutableStateOf(CommentsEpisodeResp()) }

    // bgm.tv
    var xBgmSeasonSub by savedStateHandle.saveable { mutableStateOf(BgmCollectionResp()) }
    var xBgmEpisodeSub by savedStateHandle.saveable { mutableStateOf(0 to false) }
    var xOnAir by savedStateHandle.saveable { mutableLongStateOf(0L) }
    var xRating by savedStateHandle.saveable { mutableStateOf(BgmRatingDto()) }
    var xPopular by savedStateHandle.saveable { mutableIntStateOf(0) }
    var xBgmPrefix by savedStateHandle.saveable { mutableStateOf(BgmPrefixDto()) }
    var xCollection by savedStateHandle.saveable { mutableStateOf(BgmCollectionDto()) }
    var xProductInfo by savedStateHandle.saveable { mutableStateOf(emptyList<BgmProductInfo>()) }
    var xBgmCharacter by savedStateHandle.saveable { mutableStateOf(emptyList<BgmCharacterDto>()) }

    var playerScrollOffsetY by savedStateHandle.saveable { mutableIntStateOf(0) }
    var ccOffsetX by savedStateHandle.saveable { mutableFloatStateOf(0F) }
    var ccOffsetY by savedStateHandle.saveable { mutableFloatStateOf(0F) }

    var title by savedStateHandle.saveable { mutableStateOf(emptyList<String>()) }
    var edition by savedStateHandle.saveable { mutableStateOf(emptyList<Int>()) }
    /**
     * Starts at -1, which is not a valid index into any list, so it can be told apart from a real
     * choice at position 0.
     */
    var subIndex by savedStateHandle.saveable { mutableIntStateOf(-1) }
    var subLang by savedStateHandle.saveable { mutableStateOf(emptyList<String>()) }
    var subMap by savedStateHandle.saveable { mutableStateOf(emptyMap<String, List<SubItemDto>>()) }
    /**
     * Starts as an empty array, so code reading it must handle zero length before any data
     * arrives.
     */
    var seekbar by savedStateHandle.saveable { mutableStateOf(ByteArray(0)) }

    // snapshot
    var snapshot by savedStateHandle.saveable { mutableStateOf("") }
    /**
     * The snapshot position fields start at zero and are read together with snapshotIndex, which
     * names the key used by snapshotBitmap.
     */
    var snapshotX by savedStateHandle.saveable { mutableIntStateOf(0) }
    var snapshotY by savedStateHandle.saveable { mutableIntStateOf(0) }
    var snapshotIndex by savedStateHandle.saveable { mutableIntStateOf(0) }
    var opStart by savedStateHandle.saveable { mutableLongStateOf(0L) }
    var opEnd by savedStateHandle.saveable { mutableLongStateOf(0L) }
    /**
     * Read by PercentReader and collected without drop(1), so its starting value of 0 also reaches
     * SeekPositionCollector.
     */
    var percent by savedStateHandle.saveable { mutableFloatStateOf(0F) }
    var buffered by savedStateHandle.saveable { mutableFloatStateOf(0F) }
    var progress by savedStateHandle.saveable { mutableLongStateOf(0L) }
    var duration by savedStateHandle.saveable { mutableLongStateOf(0L) }
    /**
     * Both strings start at zero in the mm:ss form that MiscUtils.formatDuration gives under an hour;
     * ProgressCollector and PlaybackEventCollector update them from progress and duration.
     */
    var progressString by savedStateHandle.saveable { mutableStateOf("00:00") }
    var durationString by savedStateHandle.saveable { mutableStateOf("00:00") }
    var isReady by savedStateHandle.saveable { mutableStateOf(false) }
    var isEnded by savedStateHandle.saveable { mutableStateOf(false) }
    var isPlaying by savedStateHandle.saveable { mutableStateOf(false) }
    /**
     * Starts true, so the player reports buffering until the playback flows say otherwise.
     */
    var isBuffering by savedStateHandle.saveable { mutableStateOf(true) }
    var settingsBgPlay by savedStateHandle.saveable { mutableStateOf(false) }
    var settingsSkip by savedStateHandle.saveable { mutableStateOf(false) }
    var settingsFlip by savedStateHandle.saveable { mutableStateOf(false) }
    /**
     * This default is what the init block sends to the notification before any stored setting is
     * loaded.
     */
    var settingsPlayMode by savedStateHandle.saveable { mutableStateOf(PlayMode.MODE_AUTO) }
    var settingsPlayback by savedStateHandle.saveable { mutableFloatStateOf(1.0F) }
    var settingsResizeMode by savedStateHandle.saveable { mutableStateOf(ResizeMode.MODE_FIT) }

    // front end
    var uiState by savedStateHandle.saveable { mutableStateOf<UIState>(UIState.Initial) }
    /**
     * These device readings start at neutral values until observers overwrite them.
     */
    var batteryState by savedStateHandle.saveable { mutableIntStateOf(0) }
    var networkState by savedStateHandle.saveable { mutableStateOf("UNKNOWN") }
    var rotationState by savedStateHandle.saveable { mutableIntStateOf(0) }
    var isCharging by savedStateHandle.saveable { mutableStateOf(false) }
    // the system screen brightness as a fraction (0 to 1), kept by BrightnessObserver
    var systemBrightness by savedStateHandle.saveable { mutableFloatStateOf(0.5f) }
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
    var playerSettingsCCSettings by savedStateHandle.saveable { mutableStateOf(false) }
    var playerSettingsCCSettingsDragStat by savedStateHandle.saveable { mutableStateOf(false) }
    var playerSettingsCCSettingsAnimeStat by savedStateHandle.saveable { mutableStateOf(false) }

    // sized in kilobytes, an eighth of the heap limit
    private val snapshotCache = object : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 1024).toInt() / 8) {
        // Sizes are in kilobytes to match the cache limit. With a 256 MB heap the limit is 262144
        // / 8 = 32768 KB, and a 160 by 90 ARGB_8888 bitmap costs 57600 / 1024 = 56 KB, so about
        // 585 such frames fit before the least recently used ones are evicted. A bitmap under 1 KB
        // counts as 0.
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024
    }

    /**
     * Each collector runs in its own coroutine in viewModelScope, so all of them stop when the
     * model is cleared. snapshotFlow sends the current value first and then each distinct change.
     */
    init {
        // The notification's loop button shows the play mode from the start; later modes reach it
        // through PlayModeCollector.
        mediaNotificationManager.updatePlayMode(settingsPlayMode)
        // The flow reads vid through VidReader, so setting vid to a new value, for example the
        // empty string in exitWatchPage, is what reaches StateResetCollector.
        viewModelScope.launch { snapshotFlow(VidReader(this@MediaViewModel)).collect(StateResetCollector(this@MediaViewModel)) }
        viewModelScope.launch { mediaSessionCallback.sharedState.collect(PlayerActionCollector(this@MediaViewModel)) }
        viewModelScope.launch { playbackController.playerState.collect(PlaybackEventCollector(this@MediaViewModel)) }
        viewModelScope.launch { playbackController.position.collect(ProgressCollector(this@MediaViewModel)) }
        viewModelScope.launch { playbackController.loadState.collect(LoadStateCollector(this@MediaViewModel)) }
        // The settings collectors skip the first value, the default this model starts with, so it
        // never overwrites the stored settings before MainActivity has loaded them.
        viewModelScope.launch { snapshotFlow(PlayModeReader(this@MediaViewModel)).drop(1).collect(PlayModeCollector(this@MediaViewModel)) }
        viewModelScope.launch { snapshotFlow(BgPlayReader(this@MediaViewModel)).drop(1).collect(BgPlayCollector(this@MediaViewModel)) }
        viewModelScope.launch { snapshotFlow(SkipReader(this@MediaViewModel)).drop(1).collect(SkipCollector(this@MediaViewModel)) }
        viewModelScope.launch { snapshotFlow(PercentReader(this@MediaViewModel)).collect(SeekPositionCollector(this@MediaViewModel)) }

        // Leaving the watch page also closes the extra settings panel, so it is not open again on
        // return.
        viewModelScope.launch {
            snapshotFlow { isWatchPage }.collect { watching ->
                if (!watching) playerSettingsMore = false
            }
        }

        // Entering picture-in-picture hides the controls. Leaving it does not bring them back, so
        // something else must set isPlayerControlsShow again.
        viewModelScope.launch {
            snapshotFlow { isPIPMode }.collect { pip ->
                if (pip) isPlayerControlsShow = false
            }
        }
    }

    /**
     * Each event gets its own coroutine, so two events can overlap when one suspends. The returned
     * Job lets the caller wait for or cancel that event.
     */
    fun onUIEvent(uiEvent: MediaUiEvent): Job {
        return viewModelScope.launch {
            UiEventJob(uiEvent, this@MediaViewModel).execute()
        }
    }

    /**
     * Stops playback once this model is discarded.
     */
    override fun onCleared() {
        // viewModelScope is already cancelled here, so the event is sent directly
        playbackController.handlePlayerEvent(SeekEvent.Stop)
    }

    /**
     * Only the first bitmap for an index is kept, so a later frame for the same index is ignored
     * until the entry is evicted. Bitmaps one pixel wide or narrower are never stored. For index 3
     * the key is snapshot_3.
     */
    fun cacheSnapshot(bitmap: Bitmap, index: Int) {
        if (snapshotBitmap(index) == null && bitmap.width > 1)
            snapshotCache.put("snapshot_$index", bitmap)
    }

    /**
     * Always resets the scroll offset. With isForward true and nothing playing, vid becomes empty.
     * With isForward true while playing, or with isForward false in any state, picture-in-picture
     * turns on, and the collector in init then hides the controls.
     */
    fun exitWatchPage(isForward: Boolean) {
        isWatchPage = false
        playerScrollOffsetY = 0

        // close the player when it is idle, otherwise keep it in picture-in-picture
        if (isForward && !isPlaying) {
            vid = ""
        } else {
            isPIPMode = true
        }
    }

    /**
     * Returns null if the frame was never stored or has been evicted. A hit marks the entry as
     * recently used, which delays its eviction.
     */
    fun snapshotBitmap(index: Int): Bitmap? {
        return snapshotCache["snapshot_$index"]
    }
}
