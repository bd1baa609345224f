// Stand-in for a device camera, for hosts that have none (Robolectric, an emulator without a
// camera). It is not CameraX and no library: it turns a picture (a Bitmap) into YUV_420_888 frames
// shaped like CameraX's ImageProxy and hands them to an ImageAnalysis.Analyzer on its own thread,
// as CameraX's ImageAnalysis would. The page that scans uses it only where no camera exists.
package standin.camera

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import java.nio.ByteBuffer
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Sends a frame of [scene] to analyzer every periodMs while started; with no scene it sends none.
 */
class StandInCamera(
    private val analyzer: ImageAnalysis.Analyzer,
    private val periodMs: Long = 100L,
) {
    private var executor: ScheduledExecutorService? = null

    fun start() {
        if (executor != null) return
        executor = Executors.newSingleThreadScheduledExecutor().also {
            it.scheduleWithFixedDelay({
                val picture = scene
                // A frame the analyzer fails on must not end the feed (the executor would stop).
                if (picture != null) runCatching { analyzer.analyze(frameOf(picture)) }
                    .onFailure { it.printStackTrace() }
            }, 0L, periodMs, TimeUnit.MILLISECONDS)
        }
    }

    fun stop() {
        executor?.shutdownNow()
        executor = null
    }

    companion object {
        /** What the lens sees; tests and local runs set it. Null: nothing, and no frames. */
        @Volatile
        @JvmStatic
        var scene: Bitmap? = null

        /** One frame of picture: full-range BT.601 YUV_420_888, chroma taken every 2x2 pixels. */
        @JvmStatic
        fun frameOf(picture: Bitmap, rotationDegrees: Int = 0): StandInFrame {
            val width = picture.width
            val height = picture.height
            val argb = IntArray(width * height)
            picture.getPixels(argb, 0, width, 0, 0, width, height)
            val chromaWidth = (width + 1) / 2
            val chromaHeight = (height + 1) / 2
            val y = ByteArray(width * height)
            val u = ByteArray(chromaWidth * chromaHeight)
            val v = ByteArray(chromaWidth * chromaHeight)
            for (row in 0 until height) {
                for (col in 0 until width) {
                    val pixel = argb[row * width + col]
                    val r = (pixel shr 16) and 0xff
                    val g = (pixel shr 8) and 0xff
                    val b = pixel and 0xff
                    y[row * width + col] = ((77 * r + 150 * g + 29 * b) shr 8).toByte()
                    if (row % 2 == 0 && col % 2 == 0) {
                        val at = (row / 2) * chromaWidth + col / 2
                        u[at] = (((-43 * r - 85 * g + 128 * b) shr 8) + 128).coerceIn(0, 255).toByte()
                        v[at] = (((128 * r - 107 * g - 21 * b) shr 8) + 128).coerceIn(0, 255).toByte()
                    }
                }
            }
            return StandInFrame(
                width, height,
                arrayOf(Plane(y, width), Plane(u, chromaWidth), Plane(v, chromaWidth)),
                rotationDegrees,
            )
        }
    }

    private class Plane(private val bytes: ByteArray, private val rowStride: Int) : ImageProxy.PlaneProxy {
        private val buffer = ByteBuffer.wrap(bytes)
        override fun getRowStride() = rowStride
        override fun getPixelStride() = 1
        override fun getBuffer(): ByteBuffer = buffer
    }
}

/** A YUV_420_888 frame; isClosed tells whether its taker has released it. */
class StandInFrame internal constructor(
    private val width: Int,
    private val height: Int,
    private val planes: Array<ImageProxy.PlaneProxy>,
    rotationDegrees: Int,
) : ImageProxy {
    @Volatile
    var isClosed = false
        private set
    private var cropRect = Rect(0, 0, width, height)
    private val info = object : ImageInfo {
        private val timestamp = System.nanoTime()
        override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
        override fun getTimestamp() = timestamp
        override fun getRotationDegrees() = rotationDegrees
        override fun populateExifData(exifBuilder: ExifData.Builder) {
            exifBuilder.setOrientationDegrees(rotationDegrees)
        }
    }

    override fun close() {
        isClosed = true
    }

    override fun getCropRect() = cropRect
    override fun setCropRect(rect: Rect?) {
        cropRect = rect ?: Rect(0, 0, width, height)
    }

    override fun getFormat() = ImageFormat.YUV_420_888
    override fun getHeight() = height
    override fun getWidth() = width
    override fun getPlanes() = planes
    override fun getImageInfo(): ImageInfo = info
    override fun getImage(): Image? = null
}
