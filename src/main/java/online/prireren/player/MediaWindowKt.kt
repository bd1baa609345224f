/*
 * Builds the full-screen media player screen and wires it to playback: one effect loads sources
 * when the vid changes, another builds a DASH media source from the stream info held in the
 * top-level state values, and the layout shows the player or a status message by uiState.
 * prepareSources fills mediaInfoState and videoMetaBytes through its two blocks, and the effect
 * keyed on getVideoMetaBytes() reads them back to configure the player. The source and metadata
 * effect only acts once videoMetaBytes holds a non-empty array that differs from the one captured
 * on first composition. Overlays, touch controls and animated panels are chosen by orientation,
 * PIP mode and the visibility flags of mediaViewModel.
 */
package online.prireren.player

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.compose.animation.core.k_2
import androidx.compose.animation.core.y_2
import androidx.compose.foundation.layout.i1_2
import androidx.compose.foundation.layout.s1_2
import androidx.compose.foundation.layout.w1_2
import androidx.compose.foundation.lazy.layout.s_2
import androidx.compose.foundation.o_2
import androidx.compose.material.m0_2
import androidx.compose.material.n0_2
import androidx.compose.material3.i2_2
import androidx.compose.material3.j3_2
import androidx.compose.material3.k0_2
import androidx.compose.runtime.ParcelableSnapshotMutableState
import androidx.compose.runtime.i_2
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.n3_2
import androidx.compose.runtime.v1_2
import androidx.compose.runtime.x0_2
import androidx.compose.runtime.x2_2
import androidx.compose.ui.graphics.e1_2
import androidx.compose.ui.layout.w_2
import androidx.compose.ui.platform.o0_2
import androidx.core.view.o1_2
import androidx.core.view.w0_2
import androidx.media3.common.u_2
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.ui.PlayerView
import androidx.navigation.d0_2
import c3.t_2
import dash.AudioStream
import dash.DrmInfo
import dash.MpdResp
import dash.VideoStream
import h9.n_2
import kotlinx.coroutines.l1_2
import kotlinx.coroutines.y0_2
import kotlinx.serialization.internal.j0_2
import kotlinx.serialization.internal.m1_2
import online.prireren.LocalApiViewModel
import online.prireren.LocalMediaViewModel
import online.prireren.api.model.ApiViewModel
import online.prireren.jni.NativeSecure
import online.prireren.player.model.AspectRatioMode
import online.prireren.player.model.DashManifestParser
import online.prireren.player.model.DashRangeResolver
import online.prireren.player.model.MediaViewModel
import online.prireren.player.model.PlayerViewSyncTask
import online.prireren.player.model.PlayerViewUpdateTask
import online.prireren.player.model.PrimaryLabelTransform
import online.prireren.player.model.SecondaryLabelTransform
import online.prireren.player.model.SessionLoadTask
import online.prireren.player.model.UIState
import online.prireren.player.ui.MediaUICC
import online.prireren.player.ui.MediaUIHorizontal
import online.prireren.player.ui.MediaUIPIP
import online.prireren.player.ui.MediaUIVertical
import online.prireren.player.ui.PlayerControlsScreens
import online.prireren.utils.MiscUtils
import online.prireren.utils.UserAgents
import unnamed.MediaTouchControls
import unnamed.PlayerLoading

/**
 * Shared stream info read by getMediaInfo; the initial MpdResp(0) holds no stream data, and
 * nothing is built from it while videoMetaBytes stays empty.
 */
val mediaInfoState: ParcelableSnapshotMutableState = s_2.e0(MpdResp(0))
/**
 * Read as a Boolean when sources are built and passed to DashRangeResolver as its autoPlay
 * argument.
 */
val audioFromVideo: ParcelableSnapshotMutableState = s_2.e0(false)
val videoStreamIndex: ParcelableSnapshotMutableState = s_2.e0(0)
val audioStreamIndex: ParcelableSnapshotMutableState = s_2.e0(0)
/**
 * Starts as an empty array, so the source-building effect in MediaWindow does nothing until a
 * non-empty value is stored here.
 */
val videoMetaBytes: ParcelableSnapshotMutableState = s_2.e0(ByteArray(0))
val audioMetaBytes: ParcelableSnapshotMutableState = s_2.e0(ByteArray(0))

/**
 * Each helper value below is created only when g0 returns the empty marker, then stored with M0,
 * so later passes of this function reuse the same Handler and holders instead of making new ones.
 */
fun MediaWindow(navigation: d0_2, composer: i_2, changed: Int) {
    val restartComposer = composer.n(-1782264402)
    val context = restartComposer.H(o0_2.b_5) as Context
    val activity = context as Activity
    val window: Window = activity.window
    val configuration = activity.resources.configuration
    val apiViewModel = restartComposer.H(LocalApiViewModel) as ApiViewModel
    val mediaViewModel = restartComposer.H(LocalMediaViewModel) as MediaViewModel

    restartComposer.e(-492369756)
    var uiHandlerValue = restartComposer.g0()
    val empty = i_2.a_2.a
    if (uiHandlerValue == empty) {
        uiHandlerValue = s_2.e0(Handler(Looper.getMainLooper()))
        restartComposer.M0(uiHandlerValue)
    }
    restartComposer.W(false)
    // The main-looper handler schedules the delayed hide of the controls, and its pending
    // callbacks are cleared on every tap.
    val uiHandler = uiHandlerValue as v1_2<Handler>

    restartComposer.e(-492369756)
    var oldVidValue = restartComposer.g0()
    if (oldVidValue == empty) {
        // Holds the vid loaded last ("-" for none), so an unchanged vid does not
        // trigger another load.
        oldVidValue = s_2.e0("-")
        restartComposer.M0(oldVidValue)
    }
    restartComposer.W(false)
    val oldVid = oldVidValue as v1_2<String>

    restartComposer.e(-492369756)
    var oldMetaValue = restartComposer.g0()
    if (oldMetaValue == empty) {
        // Captures the meta bytes present on first composition, and the source effect compares
        // later values against this snapshot.
        oldMetaValue = s_2.e0(getVideoMetaBytes())
        restartComposer.M0(oldMetaValue)
    }
    restartComposer.W(false)
    val oldMeta = oldMetaValue as v1_2<ByteArray>

    // Only in landscape (orientation 2) is the window let into the display cutout area and its
    // decor and insets adjusted; portrait leaves the window attributes as they are.
    if (configuration.orientation == 2) {
        val attributes: WindowManager.LayoutParams = window.attributes
        attributes.layoutInDisplayCutoutMode = 1
        // Window attributes are edited on the returned object and only take effect once assigned
        // back to the window.
        window.attributes = attributes
        w0_2.a(window, false)
        val insetsController = o1_2(window, window.decorView)
        insetsController.a.a()
        insetsController.a()
    }

    // Keep the screen on while playing
    x0_2.e(mediaViewModel.isPlaying, {
        if (mediaViewModel.isPlaying) {
            window.addFlags(128)
        } else {
            window.clearFlags(128)
        }
    }, restartComposer)

    // Effect keyed on the vid: "-" and "" both mean no video.
    x0_2.e(mediaViewModel.vid, {
        if (mediaViewModel.vid != "-" && mediaViewModel.vid != "") {
            val vid = mediaViewModel.vid
            // The new vid is compared against the one loaded last. Loading runs
            // on a coroutine, so the effect itself does not block composition.
            if (vid != oldVid.value) {
                kotlinx.coroutines.f_2.i(l1_2.e, null, null, {
                    prepareSources(context, apiViewModel, mediaViewModel)
                }, 3)
            }
        }
        // oldVid is updated even for "-" or "", so the sequence "a", "-", "a" loads "a" twice,
        // while "a" followed by "a" loads once.
        oldVid.value = mediaViewModel.vid
    }, restartComposer)

    x0_2.e(getVideoMetaBytes(), {
        val length = getVideoMetaBytes().size
        // Arrays.equals compares contents, so a new array with the same bytes as the snapshot does
        // not rebuild the sources.
        if (length != 0 && !java.util.Arrays.equals(getVideoMetaBytes(), oldMeta.value)) {
            val autoPlay = audioFromVideo.value as Boolean
            val videos: List<VideoStream> = getMediaInfo().data.videos
            val audios: List<AudioStream> = getMediaInfo().data.audios
            val drm: DrmInfo? = getMediaInfo().data.drm
            // The same fresh index holders are given to DashManifestParser and DashRangeResolver,
            // so both work from one shared stream index.
            val videoIndex = kotlin.jvm.internal.z_2()
            val audioIndex = kotlin.jvm.internal.z_2()
            // An empty list falls back to a placeholder stream, whose initialization value then
            // decides whether the init length is 0.
            val video = if (videos.isNotEmpty()) videos[videoIndex.element] else VideoStream(null)
            // The initialization range has the form "start-end"; its length is end + 1
            val videoRange = video.segmentBase.initialization.split("-")
            // Example: "0-811" splits into two parts, giving 811 + 1 = 812; a value without
            // exactly one dash gives 0, and a non-numeric end makes parseInt throw
            // NumberFormatException.
            val videoInitLength = if (videoRange.size == 2) Integer.parseInt(videoRange[1]) + 1 else 0
            val audio = if (audios.isNotEmpty()) audios[audioIndex.element] else AudioStream(null, null, null, null, 127)
            val audioRange = audio.segmentBase.initialization.split("-")
            val audioInitLength = if (audioRange.size == 2) Integer.parseInt(audioRange[1]) + 1 else 0
            val manifestParser = DashManifestParser(videoIndex, video, audioIndex, audio, mediaViewModel)
            val httpFactory = c3.j_2.a_2()
            httpFactory.b = UserAgents.player
            // The resolver gets both streams, their shared indices and their init lengths, and
            // wraps the HTTP factory whose user agent is UserAgents.player.
            val rangeResolver = DashRangeResolver(video, videoIndex, videoInitLength, audio, audioIndex, autoPlay, audioInitLength)
            val resolvingFactory = t_2.a_2(httpFactory, rangeResolver)
            val factory = DashMediaSource.Factory(resolvingFactory)
            factory.e = manifestParser
            val mediaItemBuilder = androidx.media3.common.s_2.b_2()
            // The media item points at the loopback address on MiscUtils.localServerPort with path
            // /dash; when n0_2.b yields null the item gets no Uri.
            val manifestUrl = n0_2.b("http://127.0.0.1:", MiscUtils.localServerPort, "/dash")
            mediaItemBuilder.b = if (manifestUrl == null) null else Uri.parse(manifestUrl)
            mediaItemBuilder.c = "video/mp4"
            val metadataBuilder = u_2.a_2()
            metadataBuilder.l = Uri.parse("https:" + mediaViewModel.detail.cover)
            // Example: titles ["Show", "Ep 1"] become "Show - Ep 1"; the credits below are joined
            // the same way after the primary or secondary label transform.
            metadataBuilder.a = mediaViewModel.titles.joinToString(" - ")
            metadataBuilder.c = MiscUtils.toDisplayList(mediaViewModel.credits).joinToString(" - ", transform = PrimaryLabelTransform(context))
            metadataBuilder.e = MiscUtils.toDisplayList(mediaViewModel.credits).joinToString(" - ", transform = SecondaryLabelTransform(context))
            mediaItemBuilder.k = u_2(metadataBuilder)
            // License headers are attached only when the stream info carries DRM data; otherwise
            // the item is built without a DRM configuration.
            if (drm != null) {
                val session = kotlin.jvm.internal.b0_2<Any?>()
                // The session starts as "" and SessionLoadTask is handed the holder, so the claims
                // and the x-session header read whatever value the holder has after that call.
                session.element = ""
                kotlinx.coroutines.f_2.k(y0_2.d, SessionLoadTask(session, mediaViewModel, null))
                // One time reading feeds both the signed "t" claim and the x-license-date header,
                // so the two always carry the same millisecond value.
                val currentTimeMillis = System.currentTimeMillis()
                val json = kb.a_2.d
                val claims = kotlin.collections.l0_2.J(
                    n_2("t", currentTimeMillis),
                    n_2("vid", mediaViewModel.vid),
                    n_2("session", session.element)
                )
                val module = json.b
                val kClass = Any::class
                // No serializer for Any in the json module throws instead of signing a partial
                // payload.
                val valueSerializer = module.b(kClass, emptyList())
                    ?: throw kotlinx.serialization.h_2(androidx.compose.ui.text.platform.j_2.c(kClass))
                // The claims map is encoded with the json instance and turned into bytes, and
                // exactly those bytes are given to NativeSecure.sign.
                val bytes = json.c(j0_2(m1_2.a, valueSerializer), claims).toByteArray(kotlin.text.a_2.b)
                val drmBuilder = androidx.media3.common.s_2.e_2.a_2(androidx.media3.common.h_2.d)
                val headerVid = mediaViewModel.vid
                val headerSession = session.element
                val headerDate = currentTimeMillis.toString()
                // The license request is signed natively and sent hex encoded
                val signature = NativeSecure.sign(context, bytes)
                val length1 = signature.size
                // Each signature byte becomes two characters, so a 32-byte signature gives 64
                // characters.
                val hexChars = CharArray(length1 shl 1)
                var charIndex = 0
                for (byteIndex in 0 until length1) {
                    // toInt on a negative byte keeps the sign, but the masks below keep both
                    // indices within 0 to 15. Example: byte -1 gives (0xF0 ushr 4) = 15 for the
                    // high nibble and 15 for the low nibble, written high nibble first.
                    val value = signature[byteIndex].toInt()
                    val hexDigits = kc.a_2.a
                    hexChars[charIndex] = hexDigits[(value and 0xf0) ushr 4]
                    hexChars[charIndex + 1] = hexDigits[value and 0xf]
                    charIndex += 2
                }
                val licenseAcquire = String(hexChars)
                // The four request headers repeat the vid, session and time from the signed
                // claims, with the hex signature added.
                drmBuilder.c = com.google.common.collect.d0_2.copyOf(
                    kotlin.collections.l0_2.J(
                        n_2("x-vid", headerVid),
                        n_2("x-session", headerSession),
                        n_2("x-license-date", headerDate),
                        n_2("x-license-acquire", licenseAcquire)
                    )
                )
                val licenseUrl = drm.licenseUrl
                // A missing licenseUrl leaves the DRM builder with no license Uri.
                drmBuilder.b = if (licenseUrl == null) null else Uri.parse(licenseUrl)
                val drmConfiguration = androidx.media3.common.s_2.e_2(drmBuilder)
                mediaItemBuilder.e = androidx.media3.common.s_2.e_2.a_2(drmConfiguration)
            }
            val source = factory.a(mediaItemBuilder.a())
            // A second source built from an empty Uri is placed after the real one, and the list
            // of both is passed to player.H0.
            val sources = arrayOfNulls<DashMediaSource>(2)
            sources[0] = source
            val emptyHttpFactory = c3.j_2.a_2()
            val emptyFactory = DashMediaSource.Factory(emptyHttpFactory)
            val emptyItemBuilder = androidx.media3.common.s_2.b_2()
            emptyItemBuilder.b = Uri.parse("")
            sources[1] = emptyFactory.a(emptyItemBuilder.a())
            val mediaList = w0.c_2.R(sources)
            val playback = mediaViewModel.playback
            val player = playback.player
            player.H0(mediaList)
            player.prepare()
            // After prepare, playback is marked not playing and its error state is cleared with
            // null.
            playback.setPlaying(false)
            playback.errorState.b(null)
        }
    }, restartComposer)

    val backgroundColor = c1.b_2.a(2131099684, restartComposer)
    var rootModifier: androidx.compose.ui.g_2 = androidx.compose.ui.g_2.a_2.c
    when (configuration.orientation) {
        // Portrait (1) forces a 16:9 ratio, 1.7777778 being 16 divided by 9; landscape (2) uses
        // w1_2.d instead.
        1 -> rootModifier = androidx.compose.foundation.layout.i_2.a(rootModifier, 1.7777778F)
        2 -> rootModifier = w1_2.d(rootModifier)
    }

    i2_2.a(
        y5.a_2.h(rootModifier) {
            // Clearing pending callbacks first means each tap cancels any earlier hide timer.
            // Example: a tap at 0 s shows the controls, a tap at 3 s hides them and drops the 5 s
            // hide, and a tap at 4 s shows them again until 9 s.
            uiHandler.value.removeCallbacksAndMessages(null)
            if (mediaViewModel.controlsVisible) {
                mediaViewModel.controlsVisible = false
            } else {
                mediaViewModel.controlsVisible = true
                // Hide the controls again after five seconds
                uiHandler.value.postDelayed({ mediaViewModel.controlsVisible = false }, 5000L)
            }
        },
        null, backgroundColor, 0L, 0.0F, 0.0F,
        ComposableLambdaKt.composableLambda(restartComposer, 791969715, true) { content: i_2, contentChanged: Int ->
            if ((contentChanged and 0xb) == 2 && content.q()) {
                content.v()
            } else {
                // Initial shows only the loading indicator, Ready shows the player, SourceInvalid
                // and DataInvalid show an icon with a message, and any other state adds an empty
                // group.
                val uiState = mediaViewModel.uiState
                if (uiState == UIState.Initial) {
                    content.e(905053452)
                    LoadingIndicator(content, 0)
                    content.E()
                } else {
                    val isReady = uiState == UIState.Ready
                    val centerVertically = androidx.compose.ui.a_2.a_3.j
                    val modifier = androidx.compose.ui.g_2.a_2.c
                    if (isReady) {
                        content.e(905053490)
                        val arrangement = androidx.compose.foundation.layout.e_2.e
                        content.e(693286680)
                        val measurePolicy = s1_2.a(arrangement, centerVertically, content)
                        content.e(-1323940314)
                        val keyHash = s_2.F(content)
                        val localMap = content.x()
                        val constructor = androidx.compose.ui.node.g_2.a_2.b_5
                        val materializer = w_2.b(modifier)
                        if (content.s() !is androidx.compose.runtime.d_2) {
                            s_2.R()
                        }
                        content.p()
                        if (content.k()) {
                            content.t(constructor)
                        } else {
                            content.y()
                        }
                        s_2.q0(content, measurePolicy, androidx.compose.ui.node.g_2.a_2.f_4)
                        s_2.q0(content, localMap, androidx.compose.ui.node.g_2.a_2.e_5)
                        val setKeyHash = androidx.compose.ui.node.g_2.a_2.i
                        if (content.k() || content.f() != keyHash) {
                            m0_2.e(keyHash, content, keyHash, setKeyHash)
                        }
                        materializer.invoke(x2_2(content), content, 0)
                        content.e(2058660585)
                        // The factory creates the PlayerView without its built-in controller,
                        // attaches the shared player from mediaViewModel.playback and starts two
                        // tasks on the scope from o_2.p(mediaViewModel) that keep the view and the
                        // model in step.
                        val playerViewFactory = { viewContext: Context ->
                            val view = PlayerView(viewContext)
                            view.setUseController(false)
                            view.setResizeMode(0)
                            view.setPlayer(mediaViewModel.playback.player)
                            kotlinx.coroutines.f_2.i(o_2.p(mediaViewModel), null, null, PlayerViewUpdateTask(mediaViewModel, view, null), 3)
                            kotlinx.coroutines.f_2.i(o_2.p(mediaViewModel), null, null, PlayerViewSyncTask(mediaViewModel, view, null), 3)
                            view as View
                        }
                        // 16:9 and 4:3 give ratios 1.7777778 and 1.3333334; any other mode leaves
                        // the player without a fixed ratio.
                        val aspectModifier: androidx.compose.ui.g_2 = when (mediaViewModel.aspectMode) {
                            AspectRatioMode.MODE_16_9 -> androidx.compose.foundation.layout.i_2.a(modifier, 1.7777778F)
                            AspectRatioMode.MODE_4_3 -> androidx.compose.foundation.layout.i_2.a(modifier, 1.3333334F)
                            else -> modifier
                        }
                        androidx.compose.ui.viewinterop.b_2.a(playerViewFactory, aspectModifier, null, content, 0, 4)
                        content.E()
                        content.F()
                        content.E()
                        content.E()
                        content.e(905054089)
                        // Cover the player until the first frame is shown
                        if (!mediaViewModel.isFirstFrameRendered && mediaViewModel.currentPosition == 0L) {
                            s_2.c(androidx.compose.foundation.i_2.b(modifier, c1.b_2.a(2131099684, content), e1_2.a), content, 0)
                        }
                        content.E()
                        // The loading indicator is drawn on top of the player while
                        // mediaViewModel.isLoading is true, on top of the cover if both apply.
                        if (mediaViewModel.isLoading) {
                            LoadingIndicator(content, 0)
                        }
                        content.E()
                    } else {
                        val isSourceInvalid = uiState == UIState.SourceInvalid
                        val start = androidx.compose.ui.a_2.a_3.l
                        // The SourceInvalid and DataInvalid branches build the same column of a
                        // row holding one icon and one text, indented 20 from the start; only the
                        // string resource differs.
                        if (isSourceInvalid) {
                            content.e(905054426)
                            val arrangement = androidx.compose.foundation.layout.e_2.e
                            val paddedModifier = i1_2.j(modifier, 20.0F, 0.0F, 0.0F, 0.0F, 14)
                            content.e(-483455358)
                            val measurePolicy = androidx.compose.foundation.layout.s_2.a(arrangement, start, content)
                            content.e(-1323940314)
                            val keyHash = s_2.F(content)
                            val localMap = content.x()
                            val constructor = androidx.compose.ui.node.g_2.a_2.b_5
                            val materializer = w_2.b(paddedModifier)
                            if (content.s() !is androidx.compose.runtime.d_2) {
                                s_2.R()
                            }
                            content.p()
                            if (content.k()) {
                                content.t(constructor)
                            } else {
                                content.y()
                            }
                            val setMeasurePolicy = androidx.compose.ui.node.g_2.a_2.f_4
                            s_2.q0(content, measurePolicy, setMeasurePolicy)
                            val setLocalMap = androidx.compose.ui.node.g_2.a_2.e_5
                            s_2.q0(content, localMap, setLocalMap)
                            val setKeyHash = androidx.compose.ui.node.g_2.a_2.i
                            if (content.k() || content.f() != keyHash) {
                                m0_2.e(keyHash, content, keyHash, setKeyHash)
                            }
                            android.support.v4.media.session.c_2.d(0, materializer, x2_2(content), content, 2058660585)
                            val rowArrangement = androidx.compose.foundation.layout.e_2.h(5.0F)
                            content.e(693286680)
                            val rowMeasurePolicy = s1_2.a(rowArrangement, centerVertically, content)
                            content.e(-1323940314)
                            val rowKeyHash = s_2.F(content)
                            val rowLocalMap = content.x()
                            val rowMaterializer = w_2.b(modifier)
                            if (content.s() !is androidx.compose.runtime.d_2) {
                                s_2.R()
                            }
                            content.p()
                            if (content.k()) {
                                content.t(constructor)
                            } else {
                                content.y()
                            }
                            // n0_2.c stands in for the separate measure-policy and local-map
                            // updates used in the column above, and the key hash is written when
                            // it reports a change or the stored hash differs.
                            if (n0_2.c(content, rowMeasurePolicy, setMeasurePolicy, content, rowLocalMap, setLocalMap) || content.f() != rowKeyHash) {
                                m0_2.e(rowKeyHash, content, rowKeyHash, setKeyHash)
                            }
                            android.support.v4.media.session.c_2.d(0, rowMaterializer, x2_2(content), content, 2058660585)
                            k0_2.a(c1.d_2.a(2131231016, content), "", null, c1.b_2.a(2131099906, content), content, 56, 4)
                            j3_2.b(n3_2.H(2131820917, content), null, c1.b_2.a(2131099906, content), 0L, null, null, null, 0L,
                                null, null, 0L, 0, false, 0, 0, null, null, content, 0, 0, 131066)
                            content.E()
                            content.F()
                            content.E()
                            content.E()
                            content.E()
                            content.F()
                            content.E()
                            content.E()
                            content.E()
                        } else if (uiState == UIState.DataInvalid) {
                            content.e(905055155)
                            val arrangement = androidx.compose.foundation.layout.e_2.e
                            val paddedModifier = i1_2.j(modifier, 20.0F, 0.0F, 0.0F, 0.0F, 14)
                            content.e(-483455358)
                            val measurePolicy = androidx.compose.foundation.layout.s_2.a(arrangement, start, content)
                            content.e(-1323940314)
                            val keyHash = s_2.F(content)
                            val localMap = content.x()
                            val constructor = androidx.compose.ui.node.g_2.a_2.b_5
                            val materializer = w_2.b(paddedModifier)
                            if (content.s() !is androidx.compose.runtime.d_2) {
                                s_2.R()
                            }
                            content.p()
                            if (content.k()) {
                                content.t(constructor)
                            } else {
                                content.y()
                            }
                            val setMeasurePolicy = androidx.compose.ui.node.g_2.a_2.f_4
                            s_2.q0(content, measurePolicy, setMeasurePolicy)
                            val setLocalMap = androidx.compose.ui.node.g_2.a_2.e_5
                            s_2.q0(content, localMap, setLocalMap)
                            val setKeyHash = androidx.compose.ui.node.g_2.a_2.i
                            if (content.k() || content.f() != keyHash) {
                                m0_2.e(keyHash, content, keyHash, setKeyHash)
                            }
                            android.support.v4.media.session.c_2.d(0, materializer, x2_2(content), content, 2058660585)
                            val rowArrangement = androidx.compose.foundation.layout.e_2.h(5.0F)
                            content.e(693286680)
                            val rowMeasurePolicy = s1_2.a(rowArrangement, centerVertically, content)
                            content.e(-1323940314)
                            val rowKeyHash = s_2.F(content)
                            val rowLocalMap = content.x()
                            val rowMaterializer = w_2.b(modifier)
                            if (content.s() !is androidx.compose.runtime.d_2) {
                                s_2.R()
                            }
                            content.p()
                            if (content.k()) {
                                content.t(constructor)
                            } else {
                                content.y()
                            }
                            if (n0_2.c(content, rowMeasurePolicy, setMeasurePolicy, content, rowLocalMap, setLocalMap) || content.f() != rowKeyHash) {
                                m0_2.e(rowKeyHash, content, rowKeyHash, setKeyHash)
                            }
                            android.support.v4.media.session.c_2.d(0, rowMaterializer, x2_2(content), content, 2058660585)
                            k0_2.a(c1.d_2.a(2131231016, content), "", null, c1.b_2.a(2131099906, content), content, 56, 4)
                            j3_2.b(n3_2.H(2131820882, content), null, c1.b_2.a(2131099906, content), 0L, null, null, null, 0L,
                                null, null, 0L, 0, false, 0, 0, null, null, content, 0, 0, 131066)
                            content.E()
                            content.F()
                            content.E()
                            content.E()
                            content.E()
                            content.F()
                            content.E()
                            content.E()
                            content.E()
                        } else {
                            content.e(905055851)
                            content.E()
                        }
                    }
                }
                content.e(905055871)
                // The PIP overlay appears only while the controls are visible, so the same tap
                // toggle and 5-second hide apply in PIP.
                if (mediaViewModel.isPipMode && mediaViewModel.controlsVisible) {
                    MediaUIPIP(navigation, content, 8)
                }
                content.E()
                content.e(905055995)
                // Portrait and landscape branches both skip PIP mode, so in PIP only the overlay
                // above is drawn on top of the player.
                if (!mediaViewModel.isPipMode && configuration.orientation == 1) {
                    MediaTouchControls.vertical(content, 0)
                    content.e(905056130)
                    // isSeeking keeps the controls on screen during a seek even after
                    // controlsVisible has been set false by the hide timer.
                    if (mediaViewModel.controlsVisible || mediaViewModel.isSeeking) {
                        MediaUIVertical(navigation, content, 8)
                    }
                    content.E()
                    MediaUICC("v", o_2.o(13), content, 54)
                }
                content.E()
                // Landscape adds horizontal touch controls and five panels, each shown by its own
                // flag on mediaViewModel and animated in and out over 300 ms with different
                // easing.
                if (!mediaViewModel.isPipMode && configuration.orientation == 2) {
                    MediaTouchControls.horizontal(content, 0)
                    content.e(905056444)
                    if (mediaViewModel.controlsVisible || mediaViewModel.isSeeking) {
                        MediaUIHorizontal(content, 0)
                    }
                    content.E()
                    MediaUICC("h", o_2.o(7), content, 54)
                    val showEpisodePanel = mediaViewModel.showEpisodePanel
                    val enterEasing = y_2.b
                    // The enter and exit slide lambdas return their argument unchanged, passing
                    // the full offset through.
                    val enterTransition = androidx.compose.animation.b0_2.f(k_2.e(300, 0, enterEasing, 2)) { it }
                    val exitEasing = y_2.c
                    androidx.compose.animation.t_2.c(showEpisodePanel, null, enterTransition,
                        androidx.compose.animation.b0_2.i(k_2.e(300, 0, exitEasing, 2)) { it },
                        null,
                        ComposableLambdaKt.composableLambda(content, 873280670, true) { _: androidx.compose.animation.u_2, panelComposer: i_2, _: Int ->
                            PlayerControlsScreens.EpisodePanel(navigation, panelComposer, 8)
                        },
                        content, 196608, 18)
                    androidx.compose.animation.t_2.c(mediaViewModel.showSpeedPanel, null,
                        androidx.compose.animation.b0_2.f(k_2.e(300, 0, enterEasing, 2)) { it },
                        androidx.compose.animation.b0_2.i(k_2.e(300, 0, exitEasing, 2)) { it },
                        null, MediaWindowPanels.speedPanel, content, 196608, 18)
                    androidx.compose.animation.t_2.c(mediaViewModel.showQualityPanel, null,
                        androidx.compose.animation.b0_2.f(k_2.e(300, 0, enterEasing, 2)) { it },
                        androidx.compose.animation.b0_2.i(k_2.e(300, 0, exitEasing, 2)) { it },
                        null, MediaWindowPanels.qualityPanel, content, 196608, 18)
                    androidx.compose.animation.t_2.c(mediaViewModel.showDanmakuPanel, null,
                        androidx.compose.animation.b0_2.f(k_2.e(300, 0, enterEasing, 2)) { it },
                        androidx.compose.animation.b0_2.i(k_2.e(300, 0, exitEasing, 2)) { it },
                        null, MediaWindowPanels.danmakuPanel, content, 196608, 18)
                    androidx.compose.animation.t_2.c(mediaViewModel.showSettingsPanel, null,
                        androidx.compose.animation.b0_2.f(k_2.e(300, 0, enterEasing, 2)) { it },
                        androidx.compose.animation.b0_2.i(k_2.e(300, 0, exitEasing, 2)) { it },
                        null, MediaWindowPanels.settingsPanel, content, 196608, 18)
                }
            }
        },
        restartComposer, 12582912, 122)
    // The restart callback calls MediaWindow again with the same navigation and the changed flags
    // combined with 1.
    val scope = restartComposer.Z()
    if (scope != null) {
        scope.d = { scopeComposer: i_2, _: Int ->
            MediaWindow(navigation, scopeComposer, y5.a_2.w(changed or 1))
        }
    }
}

/**
 * Shows PlayerLoading sized 130 inside a column aligned by alignment m and arrangement e;
 * MediaWindow draws it alone for the Initial state and over the player while loading.
 */
fun LoadingIndicator(composer: i_2, changed: Int) {
    val restartComposer = composer.n(-1204947304)
    // The body is skipped only when no inputs changed and q() reports that skipping is allowed;
    // the restart scope is still set up below.
    if (changed == 0 && restartComposer.q()) {
        restartComposer.v()
    } else {
        val alignment = androidx.compose.ui.a_2.a_3.m
        val arrangement = androidx.compose.foundation.layout.e_2.e
        restartComposer.e(-483455358)
        val modifier = androidx.compose.ui.g_2.a_2.c
        val measurePolicy = androidx.compose.foundation.layout.s_2.a(arrangement, alignment, restartComposer)
        restartComposer.e(-1323940314)
        val keyHash = s_2.F(restartComposer)
        val localMap = restartComposer.R()
        val constructor = androidx.compose.ui.node.g_2.a_2.b_5
        val materializer = w_2.b(modifier)
        if (restartComposer.a !is androidx.compose.runtime.d_2) {
            s_2.R()
        }
        restartComposer.p()
        if (restartComposer.M) {
            restartComposer.t(constructor)
        } else {
            restartComposer.y()
        }
        s_2.q0(restartComposer, measurePolicy, androidx.compose.ui.node.g_2.a_2.f_4)
        s_2.q0(restartComposer, localMap, androidx.compose.ui.node.g_2.a_2.e_5)
        val setKeyHash = androidx.compose.ui.node.g_2.a_2.i
        if (restartComposer.M || restartComposer.g0() != keyHash) {
            unnamed.b_2.d(keyHash, restartComposer, keyHash, setKeyHash)
        }
        unnamed.c_2.d(0, materializer, x2_2(restartComposer), restartComposer, 2058660585)
        // The four W calls after the content close, in reverse order, the groups opened above by e
        // and the node setup.
        PlayerLoading(w1_2.n(modifier, 130.0F), restartComposer, 6, 0)
        restartComposer.W(false)
        restartComposer.W(true)
        restartComposer.W(false)
        restartComposer.W(false)
    }
    // Restarts reuse the same changed flags combined with 1, as MediaWindow does.
    val scope = restartComposer.Z()
    if (scope != null) {
        scope.d = { scopeComposer: i_2, _: Int ->
            LoadingIndicator(scopeComposer, y5.a_2.w(changed or 1))
        }
    }
}

/**
 * MediaWindow launches this when the vid changes; it runs the load block and then the apply block
 * on y0_2.d.
 */
suspend fun prepareSources(context: Context, apiViewModel: ApiViewModel, mediaViewModel: MediaViewModel) {
    kotlinx.coroutines.f_2.k(y0_2.d, PrepareSourcesLoadBlock(apiViewModel, mediaViewModel, context, null))
    // The apply block is called only after the load call returns, so it works with whatever the
    // load block stored.
    kotlinx.coroutines.f_2.k(y0_2.d, PrepareSourcesApplyBlock(apiViewModel, mediaViewModel, null))
}

/**
 * Returns the current value of mediaInfoState cast to MpdResp, which the source effect reads for
 * the video list, audio list and DRM info.
 */
fun getMediaInfo(): MpdResp {
    return mediaInfoState.value as MpdResp
}

/**
 * Throws ClassCastException if videoMetaBytes ever holds something other than a ByteArray.
 */
fun getVideoMetaBytes(): ByteArray {
    // MediaWindow both keys its source effect on this value and reads it inside the effect, so an
    // update here both triggers and feeds the rebuild.
    return videoMetaBytes.value as ByteArray
}
