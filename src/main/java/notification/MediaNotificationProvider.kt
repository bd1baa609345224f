/*
 * Supplies a media notification's title, text, tap intent and large icon from the player's current
 * media metadata. Missing title or display title become empty strings. The large icon is loaded
 * asynchronously with Coil and handed over later through the callback, so the synchronous return
 * is always null.
 */
package notification

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.media3.common.Player
import androidx.media3.ui.PlayerNotificationManager
import coil.ImageLoader
import coil.request.ImageRequest
import coil.target.Target

class MediaNotificationProvider(
  val context: Context,
  val contentIntent: PendingIntent?
) : PlayerNotificationManager.MediaDescriptionAdapter {
  override fun getCurrentContentTitle(player: Player): CharSequence {
    return player.mediaMetadata.title ?: ""
  }

  override fun getCurrentContentText(player: Player): CharSequence {
    return player.mediaMetadata.displayTitle ?: ""
  }

  override fun createCurrentContentIntent(player: Player) = contentIntent
  override fun getCurrentLargeIcon(
    player: Player,
    callback: PlayerNotificationManager.BitmapCallback
  ): Bitmap? {
    val imageLoader = ImageLoader.Builder(context).build()
    val requestBuilder = ImageRequest.Builder(context)
    requestBuilder.data(player.mediaMetadata.artworkUri)
    requestBuilder.target(object : Target {
      override fun onSuccess(result: Drawable) {
        val width = result.intrinsicWidth
        val height = result.intrinsicHeight

        // A bitmap drawable is reused when its bitmap already matches the intrinsic size and is
        // otherwise scaled to it; for example, a 512x512 bitmap in a drawable reporting 256x256 is
        // scaled to 256x256.
        val bitmap = if (result is BitmapDrawable) {
          val bitmap = result.bitmap ?: throw IllegalArgumentException("bitmap is null")
          if (width == bitmap.width && height == bitmap.height) {
            result.bitmap
          } else {
            Bitmap.createScaledBitmap(bitmap, width, height, true)
          }
        } else {
          // Any other drawable is drawn into a new ARGB bitmap at 0,0 to width,height, so its
          // bounds are saved here and restored after drawing.
          val bounds = result.bounds
          val left = bounds.left
          val top = bounds.top
          val right = bounds.right
          val bottom = bounds.bottom
          Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
          ).also { dstBitmap ->
            result.setBounds(0, 0, width, height)
            result.draw(Canvas(dstBitmap))
            result.setBounds(left, top, right, bottom)
          }
        }
        // Hand the bitmap to the notification manager's handler
        callback.onBitmap(bitmap)
      }

      // Placeholder and error results are ignored, so on failure no bitmap reaches the callback.
      override fun onStart(placeholder: Drawable?) {}

      override fun onError(error: Drawable?) {}
    })

    imageLoader.enqueue(requestBuilder.build())
    return null
  }
}
