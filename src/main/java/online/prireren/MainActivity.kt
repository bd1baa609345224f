/*
 * Hosts the app's whole Compose UI and ties the media player to the app's foreground state. On
 * first composition it takes five view models from Hilt and hands them down through composition
 * locals, registers settings observers and broadcast receivers that report into the media view
 * model, and starts a launched effect that seeds default database rows, restores player settings
 * and the session id, then fetches config and user data. The screen stacks a faded flower
 * background, the navigation host and one player window that is parked off screen, shown inline on
 * the watch page, or floats as a draggable mini window. A process-wide lifecycle observer starts
 * MediaService when the app leaves the foreground during playback and stops it on return;
 * onDestroy unregisters what setContent registered.
 */
package online.prireren

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.core.content.edit
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import app.database.ConfigEntity
import app.database.PlayerSettingsEntity
import kotlin.math.roundToInt
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import notification.MediaNotificationManager
import observers.BrightnessObserver
import observers.RotationLockObserver
import online.prireren.api.model.ApiViewModel
import online.prireren.player.MediaWindow
import online.prireren.player.model.MediaUiEvent
import online.prireren.player.model.MediaViewModel
import online.prireren.player.service.MediaService
import online.prireren.sqlite.model.DBViewModel
import online.prireren.store.model.StoreViewModel
import online.prireren.ui.theme.AppTheme
import online.prireren.user.model.UserViewModel
import online.prireren.utils.loadImageBytes
import app.receivers.BatteryReceiver
import app.receivers.NetworkTypeReceiver
import app.receivers.RotationReceiver

/**
 * Every lateinit field below is assigned inside setContent, so reading one before the first
 * composition throws UninitializedPropertyAccessException.
 */
class MainActivity : BaseMainActivity() {

    /**
     * Shared by the NavHost and by MediaWindow, so the floating player can navigate the same back
     * stack.
     */
    lateinit var navigation: NavHostController
    lateinit var dbViewModel: DBViewModel
    lateinit var apiViewModel: ApiViewModel
    lateinit var userViewModel: UserViewModel
    /**
     * Read by stopMediaService to reach the media session service and the notification manager.
     */
    lateinit var mediaNotificationManager: MediaNotificationManager
    /**
     * Set when the observer starts MediaService and cleared by stopMediaService, so repeated
     * background transitions start the service at most once until the app returns.
     */
    var foregroundServiceRunning = false
    lateinit var mediaViewModel: MediaViewModel
    lateinit var storeViewModel: StoreViewModel
    lateinit var rotationLockObserver: RotationLockObserver
    lateinit var brightnessObserver: BrightnessObserver
    lateinit var networkReceiver: NetworkTypeReceiver
    lateinit var batteryReceiver: BatteryReceiver
    lateinit var rotationReceiver: RotationReceiver

    /**
     * Registered on ProcessLifecycleOwner, so these callbacks follow the app as a whole going to
     * and from the background, not this activity alone.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStop(owner: LifecycleOwner) {
            if (mediaViewModel.isPlaying) {
                // A vid of "-" or "" counts as nothing loaded: playing with either value starts no
                // service.
                if (mediaViewModel.vid != "-" && mediaViewModel.vid != "" && !foregroundServiceRunning) {
                    foregroundServiceRunning = true
                    val serviceIntent = Intent(this@MainActivity, MediaService::class.java)
                    startForegroundService(serviceIntent)
                }
            } else {
                // When nothing is playing, a PlayPauseEvent with false is sent to the view model.
                mediaViewModel.onUIEvent(MediaUiEvent.PlayPauseEvent(false))
            }
        }

        override fun onStart(owner: LifecycleOwner) {
            // Runs on every return to the foreground, whether or not the service was started;
            // stopMediaService then also resets the running flag.
            stopMediaService()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            val context = this@MainActivity

            Thread.setDefaultUncaughtExceptionHandler(CrashHandler(context))

            navigation = rememberNavController()

            //依赖注入
            dbViewModel = hiltViewModel<DBViewModel>()
            // Called inside setContent with no back stack entry in scope, so these resolve against
            // the activity's ViewModelStore, and the same instances are provided to the tree
            // below.
            apiViewModel = hiltViewModel<ApiViewModel>()
            userViewModel = hiltViewModel<UserViewModel>()
            mediaViewModel = hiltViewModel<MediaViewModel>()
            storeViewModel = hiltViewModel<StoreViewModel>()

            //前后台监察
            ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)

            //创建监察器
            rotationLockObserver = RotationLockObserver(context = this@MainActivity, viewModel = mediaViewModel)
            // Unlike the rotation lock observer, which holds the activity, these observers and
            // receivers are given the application context and register through it.
            brightnessObserver = BrightnessObserver(context = applicationContext, viewModel = mediaViewModel)
            networkReceiver = NetworkTypeReceiver(context = applicationContext, viewModel = mediaViewModel)
            batteryReceiver = BatteryReceiver(context = applicationContext, viewModel = mediaViewModel)
            rotationReceiver = RotationReceiver(context = applicationContext, viewModel = mediaViewModel)

            //注册监察器
            rotationLockObserver.update()
            // update() runs before registering, so whatever it records is in place before the
            // first change callback; notifyForDescendants is true.
            rotationLockObserver.context.contentResolver.registerContentObserver(
                Settings.System.getUriFor("accelerometer_rotation"),
                true,
                rotationLockObserver
            )
            // Notified when the system screen_brightness setting changes.
            brightnessObserver.context.contentResolver.registerContentObserver(
                Settings.System.getUriFor("screen_brightness"),
                true,
                brightnessObserver
            )
            networkReceiver.update()
            val networkFilter = IntentFilter()
            networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            networkFilter.addAction("android.intent.action.AIRPLANE_MODE")
            // Listens for connectivity changes and airplane mode switches; update() above runs
            // first as with the rotation lock observer.
            networkReceiver.context.registerReceiver(networkReceiver, networkFilter)
            batteryReceiver.update()
            val batteryFilter = IntentFilter()
            batteryFilter.addAction("android.intent.action.BATTERY_CHANGED")
            // BATTERY_CHANGED is a sticky broadcast, so registering also delivers the last battery
            // intent at once.
            batteryReceiver.context.registerReceiver(batteryReceiver, batteryFilter)
            rotationReceiver.update()
            val rotationFilter = IntentFilter()
            rotationFilter.addAction("android.intent.action.CONFIGURATION_CHANGED")
            // Notified on configuration changes such as rotation.
            rotationReceiver.context.registerReceiver(rotationReceiver, rotationFilter)

            // Both values are read from the real density before CompositionLocalProvider below
            // replaces LocalDensity.
            val fontScale = LocalDensity.current.fontScale
            val widthPixels = LocalContext.current.resources.displayMetrics.widthPixels

            //初始化
            LaunchedEffect(Unit) {
                //初始化默认数据
                withContext(Dispatchers.IO) {
                    // The preference file is named after the package; the global flag below writes
                    // to the same file.
                    val sharedPrefs = application.getSharedPreferences(application.packageName, MODE_PRIVATE)
                    // The flag defaults to false, so a fresh install inserts the default rows (id
                    // 1, the row the DAOs read). The flag is written only after both inserts. If a failure happens in
                    // between, the inserts run again on the next launch.
                    val firstOpenRecorded = sharedPrefs.getBoolean("is_first_install_and_first_open", false)
                    if (firstOpenRecorded.not()) {
                        dbViewModel.config.insert(ConfigEntity())
                        dbViewModel.playerSettings.insert(PlayerSettingsEntity())
                        sharedPrefs.edit {
                            putBoolean("is_first_install_and_first_open", true)
                        }
                    }
                }

                //写入全局标记
                withContext(Dispatchers.IO) {
                    // Rewrites the same fixed string under this key on every launch.
                    application.getSharedPreferences(application.packageName, MODE_PRIVATE).edit {
                        putString("global_context_flag", "29d6c3d4f6d8")
                    }
                }

                //获取缓存数据
                withContext(Dispatchers.IO) {
                    // With no stored settings, the view model keeps its own defaults for background
                    // play, play mode and skip.
                    val playerPreferences = dbViewModel.playerSettings.getSettings()
                    playerPreferences?.let {
                        mediaViewModel.settingsBgPlay = it.bgPlay
                        mediaViewModel.settingsPlayMode = it.playMode
                        mediaViewModel.settingsSkip = it.skip
                    }
                    // With no stored session row, sessionId becomes the empty string.
                    val currentSession = dbViewModel.session.getSession()
                    dbViewModel.sessionId = currentSession?.session ?: ""
                }

                // Only launcher or view intents run the network fetches; any other action, or a
                // null action, skips them, while the database work above still runs.
                if (context.intent.action == Intent.ACTION_MAIN || context.intent.action == Intent.ACTION_VIEW) {
                    startupSequence()
                }
            }

            AppTheme(false) {
                // The replaced density is widthPixels / 360, so 360 dp always span the screen
                // width: on a 1080 px wide screen density is 3 and 220.dp is 660 px.
                CompositionLocalProvider(
                    LocalDensity provides Density(density = widthPixels / 360f, fontScale = fontScale),
                    ViewModelLocals.dbViewModel provides dbViewModel,
                    ViewModelLocals.apiViewModel provides apiViewModel,
                    ViewModelLocals.userViewModel provides userViewModel,
                    ViewModelLocals.mediaViewModel provides mediaViewModel,
                    ViewModelLocals.storeViewModel provides storeViewModel,
                ) {
                    // The 0.6 alpha applies to the whole background layer, images included.
                    Box(
                        modifier = Modifier.alpha(0.6f).fillMaxSize().background(Color(0xFFF1F2F4))
                    ) {
                        // SpaceBetween pins one bg_flower_1 image to the top edge and the other to
                        // the bottom edge.
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.SpaceBetween,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Image(
                                painter = rememberAsyncImagePainter(
                                    model = ImageRequest
                                        .Builder(context = applicationContext)
                                        .data(data = loadImageBytes("bg_flower_1.png"))
                                        .build()
                                ),
                                contentDescription = "",
                                modifier = Modifier.fillMaxWidth(),
                                contentScale = ContentScale.FillWidth,
                            )

                            Image(
                                painter = rememberAsyncImagePainter(
                                    model = ImageRequest
                                        .Builder(context = applicationContext)
                                        .data(data = loadImageBytes("bg_flower_1.png"))
                                        .build()
                                ),
                                contentDescription = "",
                                modifier = Modifier.fillMaxWidth(),
                                contentScale = ContentScale.FillWidth,
                            )
                        }
                        // Drawn over the first column, placing bg_flower_2 at the same top and
                        // bottom edges.
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.SpaceBetween,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Image(
                                painter = rememberAsyncImagePainter(
                                    model = ImageRequest
                                        .Builder(context = applicationContext)
                                        .data(data = loadImageBytes("bg_flower_2.png"))
                                        .build()
                                ),
                                contentDescription = "",
                                modifier = Modifier.fillMaxWidth(),
                                contentScale = ContentScale.FillWidth,
                            )

                            Image(
                                painter = rememberAsyncImagePainter(
                                    model = ImageRequest
                                        .Builder(context = applicationContext)
                                        .data(data = loadImageBytes("bg_flower_2.png"))
                                        .build()
                                ),
                                contentDescription = "",
                                modifier = Modifier.fillMaxWidth(),
                                contentScale = ContentScale.FillWidth,
                            )

                        }

                    }

                    // Emitted after the background box, so pages draw over it.
                    composeNavHost(context.intent)

                    // Emitted last, so the player window lies above every page.
                    composeMediaInstance()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops playback in the background service before the observers and receivers registered
        // in setContent are removed.
        stopMediaService()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
        rotationLockObserver.context.contentResolver.unregisterContentObserver(rotationLockObserver)
        brightnessObserver.context.contentResolver.unregisterContentObserver(brightnessObserver)
        networkReceiver.context.unregisterReceiver(networkReceiver)
        batteryReceiver.context.unregisterReceiver(batteryReceiver)
        rotationReceiver.context.unregisterReceiver(rotationReceiver)
    }

    /**
     * Clears the flag before stopping, so the next background transition can start the service
     * again; stopService on a service that is not running has no effect.
     */
    fun stopMediaService() {
        foregroundServiceRunning = false
        val serviceIntent = Intent(this@MainActivity, MediaService::class.java)
        stopService(serviceIntent)

        // Only with an existing media session is its service taken out of the foreground and the
        // "bangumi_media_card" notification channel deleted.
        if (mediaNotificationManager.mediaSession != null) {
            mediaNotificationManager.mediaSessionService?.let {
                // 停止前台服务，并从通知栏移除通知
                it.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                mediaNotificationManager.notificationManager.deleteNotificationChannel("bangumi_media_card")
            }
        }

    }

    /**
     * Each withContext suspends until its block returns, so the user fetch starts only after the
     * config fetch has finished.
     */
    private suspend fun startupSequence() {
        withContext(Dispatchers.IO) {
            fetchConfigAction(this@MainActivity)
        }

        withContext(Dispatchers.IO) {
            fetchUserAction(this@MainActivity)
        }
    }

    @Composable
    private fun composeNavHost(intent: Intent) {
        NavHost(
            navController = navigation,
            startDestination = intent.getStringExtra("startDestination") ?: "first",
        ) {
            // AppNavGraph returns a function value, which is invoked with the NavGraphBuilder
            // receiver to add the destinations.
            AppNavGraph(intent, this@MainActivity)(this)
        }
    }

    /**
     * Places MediaWindow in one of three states: off screen, full size on the watch page (moved by
     * the page's scroll), or a 220 dp draggable floating window.
     */
    @Composable
    fun composeMediaInstance() {
        val density = LocalDensity.current
        val configuration = LocalConfiguration.current

        // The offsets are remembered with no keys, so a floating window keeps its position across
        // recompositions; x starts at the left edge.
        val pipOffsetX = remember { mutableFloatStateOf(0f) }
        // A negative y means the floating window has not been placed yet; onSizeChanged below
        // replaces it once.
        val pipOffsetY = remember { mutableFloatStateOf(-1f) }


        // The same instance as the mediaViewModel field, read through the local provided above.
        val mediaViewModel = ViewModelLocals.mediaViewModel.current

        val modifier = Modifier.fillMaxSize()
        // Shown in place while floating or on the watch page; in every other state it is pushed
        // right by the full screen width.
        BoxWithConstraints(
            modifier = if (mediaViewModel.isPIPMode || mediaViewModel.isWatchPage) {
                modifier
            } else {
                // Parked off screen by the screen's width in pixels: under the app's own density
                // (width / 360) screenWidthDp.dp falls short on screens under 360 dp, and the
                // hidden window then took the taps at the right edge.
                modifier.offset { IntOffset(resources.displayMetrics.widthPixels, 0) }
            }
        ) {
            //画中画修饰器
            val sizedModifier = Modifier
                .onSizeChanged {
                    // The start y leaves room for a 16:9 window 220 dp wide: with density 3 and
                    // maxHeight 2160 px, 2160 - 660 / 16 * 9 = 1788.75 px, so it starts at the
                    // bottom left.
                    if (pipOffsetY.floatValue < 0f) {
                        pipOffsetY.floatValue =
                            with(density) { maxHeight.toPx() } - with(density) { 220.dp.toPx() } / 16 * 9
                    }
                }

            // The graphics layer (the watch page's scroll offset) only applies outside the floating window.
            val layeredModifier = if (!mediaViewModel.isPIPMode) {
                // Reading the offset inside the graphicsLayer block lets scroll changes redraw the
                // layer without a new layout pass.
                sizedModifier.graphicsLayer {
                    translationY = mediaViewModel.playerScrollOffsetY.toFloat()
                }
            } else {
                sizedModifier
            }

            // The chain order matters: offset, then width, then clip, then pointer input, so the
            // drag area is exactly the clipped 220 dp window at its current position.
            val offsetModifier = if (mediaViewModel.isPIPMode) {
                layeredModifier.offset {
                    IntOffset(pipOffsetX.floatValue.roundToInt(), pipOffsetY.floatValue.roundToInt())
                }
            } else {
                layeredModifier
            }

            val widthModifier = if (mediaViewModel.isPIPMode) {
                offsetModifier.width(220.dp)
            } else {
                offsetModifier
            }

            val clippedModifier = if (mediaViewModel.isPIPMode) {
                widthModifier.clip(RoundedCornerShape(3.dp))
            } else {
                widthModifier
            }

            val pipModifier = if (mediaViewModel.isPIPMode) {
                // Keyed on Unit, so the gesture loop is not restarted; it reads the offset states
                // on each drag and sees their current values.
                clippedModifier.pointerInput(Unit) {
                    detectDragGestures(
                        onDrag = { change, dragAmount ->

                            change.consume()

                            val offsetX = (pipOffsetX.floatValue + dragAmount.x).let {
                                // x is kept within 0 and maxWidth minus the window's width: with
                                // maxWidth 1080 px and a 660 px window, a drag to 500 stops at
                                // 420.
                                if (it <= 0f) {
                                    0f
                                } else if (it >= (this@BoxWithConstraints.maxWidth.toPx() - size.width)) {
                                    this@BoxWithConstraints.maxWidth.toPx() - size.width
                                } else {
                                    it
                                }
                            }

                            pipOffsetX.floatValue = offsetX

                            val offsetY = (pipOffsetY.floatValue + dragAmount.y).let {
                                // y is kept within 0 and maxHeight minus the window's height, so
                                // no edge of the window can be dragged off screen.
                                if (it <= 0f) {
                                    0f
                                } else if (it >= (this@BoxWithConstraints.maxHeight.toPx() - size.height)) {
                                    this@BoxWithConstraints.maxHeight.toPx() - size.height
                                } else {
                                    it
                                }
                            }

                            pipOffsetY.floatValue = offsetY
                        }
                    )
                }
            } else {
                clippedModifier
            }

            Box(
                modifier = pipModifier
            ) {

                // MediaWindow gets the shared nav controller and fills whichever box the modifiers
                // above produced.
                MediaWindow(
                    navController = navigation
                )

            }
        }
    }
}
