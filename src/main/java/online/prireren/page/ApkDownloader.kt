/*
 * Downloads an APK to a free file name and posts a progress notification while the bytes arrive,
 * then hands the file to the system installer. An OkHttp interceptor wraps the response body in
 * ProgressResponseBody. While downloadAndInstall writes the body to disk, that body reports
 * progress to DownloadProgressListener. The listener shows a start toast once per response and
 * updates a single notification. downloadAndInstall blocks on the network, so callers run it off
 * the main thread.
 */
package online.prireren.page

import android.app.NotificationChannel
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.buffer
import okio.sink
import online.prireren.R
import online.prireren.api.customz.ProgressListener
import online.prireren.api.customz.ProgressResponseBody
import java.io.File
import kotlin.jvm.internal.Ref

class ApkDownloader {

  fun CoroutineScope.downloadAndInstall(
    appName: String,
    link: String,
    notificationManager: NotificationManagerCompat,
    context: Context,
    channel: NotificationChannel
  ) {
    // The app's own Downloads folder (external-files-path in R.xml.filepath): no storage
    // permission is needed, and FileProvider can hand it to the installer.
    val downloadsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: File(context.cacheDir, "Download")
    downloadsDir.mkdirs()
    var countParam = 1
    var file = File(downloadsDir, "$appName.apk")
    // check if file exists in the Downloads directory and add countParam to it
    while (file.exists()) {
      file = File(downloadsDir, "$appName ($countParam).apk")
      countParam++
    }

    // A new client is built for each download because the interceptor is bound to this download's
    // target file.
    val client = OkHttpClient.Builder()
      .addInterceptor(DownloadInterceptor(context, notificationManager, channel, file))
      .build()

    val request = Request.Builder()
      .url(link)
      .build()

    // execute() is synchronous, and its exceptions propagate to the caller.
    val response = client.newCall(request).execute()
    // Any code other than exactly 200 aborts, including other 2xx codes.
    if (response.code != 200) {
      response.close()
      // Deleting the channel also removes any notifications posted on it.
      notificationManager.deleteNotificationChannel("bangumi_app_download")
      // Run the Toast on the main thread.
      GlobalScope.launch {
        withContext(Dispatchers.Main) {
          Toast.makeText(context, R.string.about_download_failed, Toast.LENGTH_LONG).show()
        }
      }
      return
    }
    val sink = file.sink().buffer()
    try {
      // Reading the source here is what drives the progress callbacks, so they fire on this thread
      // during writeAll.
      response.body?.source()?.let { sink.writeAll(it) }
    } finally {
      // finally closes the file and the response even when the write fails; the exception still
      // propagates.
      sink.close()
      response.close()
    }

    // send the file to the system installer
    val apkUri = FileProvider.getUriForFile(context, "online.prireren.provider", file)
    val installIntent = Intent(Intent.ACTION_VIEW).apply {
      setDataAndType(
        apkUri,
        "application/vnd.android.package-archive"
      )
      // NEW_TASK is needed to start an activity from a non-activity context; the read grant lets
      // the installer open the content URI.
      addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    context.startActivity(installIntent)
  }

  class DownloadInterceptor(
    private val context: Context,
    private val notificationManager: NotificationManagerCompat,
    private val channel: NotificationChannel,
    private val file: File
  ) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
      val originalResponse = chain.proceed(chain.request())
      // Each response gets its own flag, so the start toast appears once per download.
      val toastShown = Ref.BooleanRef()
      return originalResponse.newBuilder()
        .body(
          ProgressResponseBody(
            checkNotNull(originalResponse.body),
            DownloadProgressListener(
              toastShown,
              context,
              notificationManager,
              channel,
              file
            )
          )
        )
        .build()
    }
  }

  class DownloadProgressListener(
    private val toastShown: Ref.BooleanRef,
    private val context: Context,
    private val notificationManager: NotificationManagerCompat,
    private val channel: NotificationChannel,
    private val file: File
  ) : ProgressListener {
    override fun onProgress(bytesRead: Long, contentLength: Long) {
      if (!toastShown.element) {
        GlobalScope.launch {
          ToastOnMainDispatch(context)()
        }
        toastShown.element = true
      }
      // Without notification permission, no progress is posted, but the download carries on.
      if (ContextCompat.checkSelfPermission(
          context,
          android.Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
      ) {
        // The value is truncated, for example 5242880 of 10485760 gives 50, and 99.9% gives 99, so
        // only a complete read reaches 100.
        val progress = (bytesRead.toFloat() / contentLength * 100).toInt()
        val builder = NotificationCompat.Builder(context, "bangumi_app_download")
          .apply {
            setContentTitle(file.name)
            setSmallIcon(R.drawable.ic_nav_logo)
            setPriority(NotificationCompat.PRIORITY_LOW)
          }
        if (progress == 100) {
          // The download is complete, so remove the progress bar and show a message
          // or notification indicating that the download is finished
          notificationManager.deleteNotificationChannel("bangumi_app_download")
          notificationManager.createNotificationChannel(channel)
          builder.apply {
            setAutoCancel(true)
            setContentText(context.getString(R.string.about_download_success))
          }
        } else {
          //  properly update the progress bar
          builder.apply {
            setOngoing(true)
            setProgress(100, progress, false)
            setContentText("$progress%")
          }
        }
        // Post the notification
        notificationManager.notify(200, builder.build())
      }
    }
  }
}
