/*
 * Scans QR codes and opens the page each one names. ScanPage checks the camera permission, asks
 * for it once, and shows CameraFeed only while it is granted, with a scan border on top and a
 * loading image instead of the feed while it is not. Decoded texts go from QrCodeAnalyzer through
 * the main executor to openScanResult, and the opened flag stops further handling after the first
 * text that leads somewhere. CameraFeed binds a CameraX preview and analysis to the lifecycle, or
 * gives the analyzer to StandInCamera when hasCamera is false or binding throws.
 */
package online.prireren.page

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController
import config.ApiEndpoints
import online.prireren.R
import online.prireren.Route
import online.prireren.utils.QrCodeAnalyzer
import standin.camera.StandInCamera
import java.util.concurrent.Executors

/**
 * Reads a QR code with the camera (asking for the permission first) and opens what it names: a
 * watch link opens the watch page, another http(s) URL the web page.
 */
@Composable
fun ScanPage(navHostController: NavHostController) {
    val context = LocalContext.current
    // Checked once when first composed and then changed only by the launcher callback.
    var permitted by remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED
        )
    }
    val permissionRequest =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            permitted = granted
            if (!granted) {
                Toast.makeText(context, R.string.scan_no_permission, Toast.LENGTH_SHORT).show()
            }
        }
    // The Unit key runs this once per entry into composition, so a denial is not asked again here;
    // the toast shows and the loading image stays.
    LaunchedEffect(Unit) {
        if (!permitted) permissionRequest.launch(Manifest.permission.CAMERA)
    }

    // Frames keep coming after a code is read: only the first code that names a page is acted on.
    var opened by remember { mutableStateOf(false) }
    // remember keeps one analyzer instance, so the effects in CameraFeed that are keyed on it do
    // not restart the camera on every recomposition.
    val analyzer = remember {
        QrCodeAnalyzer { text, _ ->
            ContextCompat.getMainExecutor(context).execute {
                // opened becomes true only when openScanResult returns true, so unrecognised text
                // leaves scanning active.
                if (!opened) opened = openScanResult(navHostController, text)
            }
        }
    }

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        if (permitted) {
            CameraFeed(analyzer, Modifier.fillMaxSize())
        }
        Box(modifier = Modifier.align(Alignment.Center).size(250.dp)) {
            Image(
                painter = painterResource(R.drawable.ic_scan_border),
                contentDescription = null,
                modifier = Modifier.fillMaxSize()
            )
            if (!permitted) {
                Image(
                    painter = painterResource(R.drawable.ic_qr_loading),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize().padding(25.dp)
                )
            }
        }
    }
}

/**
 * Opens the page a scanned text names: bgmol://watch/{vid} or WEB_HOST/watch/{vid} the watch
 * page, another http(s) URL the web page. Returns false (nothing opened) for any other text.
 */
internal fun openScanResult(navigation: NavHostController, text: String): Boolean {
    val uri = Uri.parse(text.trim())
    val watchPrefix = ApiEndpoints.WEB_HOST.host + "/watch/"
    val vid = when {
        uri.scheme == "bgmol" && uri.host == "watch" -> uri.lastPathSegment
        text.trim().startsWith(watchPrefix) ->
            text.trim().removePrefix(watchPrefix).substringBefore('?').substringBefore('#')
                .substringBefore('/')
        else -> null
    }
    when {
        // An empty vid, as from "h/watch/?x", is rejected as well as null.
        !vid.isNullOrEmpty() -> Route.WatchRoute.instance.navigate(navigation, vid)
        uri.scheme?.lowercase() == "http" || uri.scheme?.lowercase() == "https" ->
            Route.WebViewRoute.instance.navigate(navigation, text.trim())
        else -> return false
    }
    return true
}

/**
 * The camera's frames go to analyzer: CameraX with a preview where the host has a camera; where
 * it has none, or CameraX cannot start, the stand-in camera feeds the analyzer instead.
 */
@Composable
private fun CameraFeed(analyzer: ImageAnalysis.Analyzer, modifier: Modifier) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // When the catch below sets this to true, recomposition takes the early return. That drops the
    // CameraX effect, and its onDispose unbinds the camera and shuts down the executor.
    var standIn by remember { mutableStateOf(!hasCamera(context)) }
    if (standIn) {
        DisposableEffect(analyzer) {
            val camera = StandInCamera(analyzer)
            camera.start()
            onDispose { camera.stop() }
        }
        return
    }
    val previewView = remember { PreviewView(context) }
    DisposableEffect(lifecycleOwner, analyzer) {
        // Each run of the effect owns its own executor, which is shut down in its onDispose.
        val executor = Executors.newSingleThreadExecutor()
        val providerFuture = ProcessCameraProvider.getInstance(context)
        // The listener and onDispose both run on the main executor, so a provider that arrives
        // after disposal is never bound.
        var disposed = false
        providerFuture.addListener({
            if (disposed) return@addListener
            try {
                val provider = providerFuture.get()
                val preview = Preview.Builder().build()
                preview.setSurfaceProvider(previewView.surfaceProvider)
                val analysis = ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()
                analysis.setAnalyzer(executor, analyzer)
                // Clears any use cases this provider already has bound before binding the new
                // pair.
                provider.unbindAll()
                provider.bindToLifecycle(
                    lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis
                )
            } catch (e: Exception) {
                e.printStackTrace()
                standIn = true
            }
        }, ContextCompat.getMainExecutor(context))
        onDispose {
            disposed = true
            // get() is called only once the future is done, so it does not block, and runCatching
            // absorbs a future that failed.
            if (providerFuture.isDone) runCatching { providerFuture.get().unbindAll() }
            executor.shutdown()
        }
    }
    AndroidView(factory = { previewView }, modifier = modifier)
}

/**
 * Needs both the camera feature flag and at least one camera id; an exception from the camera
 * service counts as no camera.
 */
private fun hasCamera(context: Context): Boolean =
    context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) &&
            runCatching {
                val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                manager.cameraIdList.isNotEmpty()
            }.getOrDefault(false)
