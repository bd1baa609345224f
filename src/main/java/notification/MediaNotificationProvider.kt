package notification

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.media3.common.c0_2
import coil.f_2
import coil.request.g_2
import n5.a_2
import w4.o_2

class MediaNotificationProvider(
  val context: Context,
  val contentIntent: PendingIntent?
) : o_2.b_2 {
  /**
   * Text comes from the player's current metadata, and a missing field becomes empty text.
   */
  override fun a(player: c0_2): CharSequence {
    return player.A0().w ?: ""
  }

  override fun d(player: c0_2): CharSequence {
    return player.A0().e ?: ""
  }

  override fun c(player: c0_2) = contentIntent
  override fun b(
    player: c0_2,
    callback: o_2.a_2
  ): Bitmap? {
    val imageLoader = f_2.a_2(context).a()
    val requestBuilder = g_2.a_2(context)
    requestBuilder.c = player.A0().J
    requestBuilder.d = object : a_2 {
      override fun a(result: Drawable) {
        val width = result.intrinsicWidth
        val height = result.intrinsicHeight

        val bitmap = if (result is BitmapDrawable) {
          // A BitmapDrawable without a bitmap cannot be converted and fails here.
          val bitmap = result.bitmap ?: throw IllegalArgumentException("bitmap is null")
          // Reuse the existing bitmap when it already has the intrinsic size; otherwise scale it
          // to that size.
          if (width == bitmap.width && height == bitmap.height) {
            result.bitmap
          } else {
            Bitmap.createScaledBitmap(bitmap, width, height, true)
          }
        } else {
          // Drawing uses the bounds, so they are set to the intrinsic size for rendering and then
          // restored, leaving the drawable unchanged.
          val bounds = result.bounds
          val left = bounds.left
          val top = bounds.top
          val right = bounds.right
          val bottom = bounds.bottom
          // Drawables without an intrinsic size report -1, which createBitmap rejects with an
          // exception.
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
        callback.`this$0`.f.obtainMessage(1, callback.a, -1, bitmap).sendToTarget()
      }

      // The placeholder and error drawables are ignored, so only a successful load supplies
      // artwork.
      override fun e(placeholder: Drawable?) {}

      override fun f(error: Drawable?) {}
    }
    // Reset the resolved values after setting the target
    requestBuilder.M = null
    requestBuilder.N = null
    requestBuilder.O = null

    imageLoader.b(requestBuilder.a())
    // The image loads asynchronously, so there is no artwork at first; the callback posts the
    // bitmap later.
    return null
  }
}
