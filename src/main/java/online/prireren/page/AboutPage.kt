/*
 * Shows the installed app version against the one the config offers, plus rows for an update, the
 * web download page and feedback. installedVersion reads the version once, and isNewer compares it
 * with config.app.version to decide which update row appears. Tapping an offered update calls
 * startApkDownload. That function sets up the progress notification channel. It then runs
 * ApkDownloader's downloadAndInstall on an IO coroutine and shows a failure toast on the main
 * thread if anything throws. The web download and feedback rows only open a browser through
 * UiHelpers.
 */
package online.prireren.page

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.NotificationManagerCompat
import androidx.navigation.NavHostController
import app.util.UiHelpers
import config.ApiEndpoints
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logger.logEvent
import online.prireren.LocalStoreViewModel
import online.prireren.R
import online.prireren.ui.theme.AppColors
import online.prireren.utils.UserAgents

/** The channel the APK download reports its progress on (the one ApkDownloader posts to). */
private const val DOWNLOAD_CHANNEL = "bangumi_app_download"

/**
 * The installed version: the package's versionName, else the version the app reports to its
 * servers in the user agent.
 */
private fun installedVersion(context: Context): String =
    runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull()
        ?: Regex("/(\\d+(?:\\.\\d+)*)").find(UserAgents.USER_AGENT)?.groupValues?.get(1).orEmpty()

/** True when [offered] is a higher version than [installed], compared number by number. */
private fun isNewer(offered: String, installed: String): Boolean {
    // Every run of digits becomes one Int, so "v1.10.2-beta" gives [1, 10, 2], and dots, letters
    // and suffixes are dropped; a run too long for Int makes toInt throw NumberFormatException.
    val a = Regex("\\d+").findAll(offered).map { it.value.toInt() }.toList()
    val b = Regex("\\d+").findAll(installed).map { it.value.toInt() }.toList()
    // The shorter list counts as 0 past its end, so "1.2" against "1.2.0" finds no difference,
    // while "1.10" against "1.9" finds 10 > 9.
    for (i in 0 until maxOf(a.size, b.size)) {
        val x = a.getOrElse(i) { 0 }
        val y = b.getOrElse(i) { 0 }
        // The first position that differs decides, so "2.0" beats "1.99" at the first number.
        if (x != y) return x > y
    }
    // Equal versions, such as "1.2" and "1.2.0", are not newer, so no update is offered.
    return false
}

/**
 * Downloads the APK at [url] into Downloads with a progress notification, then hands it to the
 * installer (ApkDownloader). Any failure shows about_download_failed.
 */
private fun startApkDownload(context: Context, url: String) {
    // The application context is kept so the long-running coroutine holds no reference to the
    // page's activity.
    val appContext = context.applicationContext
    val appName = appContext.getString(R.string.app_name)
    val notificationManager = NotificationManagerCompat.from(appContext)
    val channel = NotificationChannel(DOWNLOAD_CHANNEL, appName, NotificationManager.IMPORTANCE_LOW)
    notificationManager.createNotificationChannel(channel)
    // GlobalScope lets the download continue after the page leaves composition, and the IO
    // dispatcher carries the blocking network call and file write.
    GlobalScope.launch(Dispatchers.IO) {
        try {
            // with() brings the CoroutineScope extension downloadAndInstall into scope, with the
            // launched coroutine as its receiver.
            with(ApkDownloader()) {
                downloadAndInstall(appName, url, notificationManager, appContext, channel)
            }
        } catch (e: Exception) {
            // Toast must be shown on the main thread, so the code switches to it from the IO
            // coroutine.
            withContext(Dispatchers.Main) {
                Toast.makeText(appContext, R.string.about_download_failed, Toast.LENGTH_LONG).show()
            }
        }
    }
}

@Composable
private fun AboutItem(text: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(start = 15.dp, top = 14.dp, end = 15.dp, bottom = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = text, fontSize = 13.sp)
        Icon(
            painter = painterResource(R.drawable.ic_right_2),
            contentDescription = null,
            tint = AppColors.getGrayColor(),
        )
    }
}

/**
 * The app's version against the one the config offers (config.app), the APK download with its
 * progress notification, the web download page (config.appDownPage) and feedback.
 */
@Composable
fun AboutPage(navHostController: NavHostController) {
    val context = LocalContext.current
    val storeViewModel = LocalStoreViewModel.current
    val config = storeViewModel.config
    // remember makes the package lookup and the user-agent fallback run once while the page stays
    // composed, not on every recomposition.
    val installed = remember { installedVersion(context) }
    // An empty offered version never shows an update; otherwise, for example, an offered "2.0.1"
    // against an installed "2.0" gives true.
    val hasUpdate = config.app.version != "" && isNewer(config.app.version, installed)

    // A Unit key logs the page's init event once each time the page enters composition.
    LaunchedEffect(Unit) {
        logEvent(context, "about", "init")
    }

    Scaffold(containerColor = colorResource(id = R.color.global_basic_bg), topBar = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .background(colorResource(id = R.color.item_bg)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = null,
                modifier = Modifier
                    .clickable { navHostController.popBackStack() }
                    .padding(13.dp)
                    .size(20.dp),
            )
            Text(text = stringResource(R.string.mine_more_service_about), fontSize = 15.sp)
        }
    }) { pv ->
        Column(
            modifier = Modifier
                .padding(top = pv.calculateTopPadding())
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(R.mipmap.ic_launcher),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 30.dp)
                    .size(64.dp),
            )
            Text(
                text = stringResource(R.string.app_name),
                fontSize = 16.sp,
                modifier = Modifier.padding(top = 10.dp),
            )
            // If both version sources yield nothing, installed is empty and this shows just "v".
            Text(
                text = "v$installed",
                fontSize = 12.sp,
                color = AppColors.getGrayColor(),
                modifier = Modifier.padding(top = 4.dp, bottom = 30.dp),
            )
            Column(modifier = Modifier.background(colorResource(id = R.color.item_bg))) {
                if (hasUpdate) {
                    // Tapping the offer downloads the new APK and opens the installer.
                    AboutItem(stringResource(R.string.about_new_update) + " v" + config.app.version) {
                        startApkDownload(context, config.app.url)
                    }
                } else {
                    // With no update, the row keeps the same look but its click does nothing.
                    AboutItem(stringResource(R.string.about_no_update)) {}
                }
                AboutItem(stringResource(R.string.about_web_download)) {
                    UiHelpers.openBrowser(context, config.appDownPage)
                }
                AboutItem(stringResource(R.string.about_feedback)) {
                    // Feedback opens the host of ApiEndpoints.WEB_HOST in the browser.
                    UiHelpers.openBrowser(context, ApiEndpoints.WEB_HOST.host)
                }
            }
        }
    }
}
