/*
 * A CameraX analyzer that reads QR codes from camera frames and passes the decoded text and result
 * points to the constructor callback. Each frame's luminance plane is binarized and drawn into a
 * black-and-white bitmap. That bitmap is rotated by the frame's rotation degrees, binarized again
 * and handed to a ZXing reader limited to QR codes. Both the early return for unsupported formats
 * and the decode's finally block close the ImageProxy. A failed decode is only printed, so the
 * callback runs only on success.
 */
package online.prireren.utils

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ResultPoint
import com.google.zxing.common.BitMatrix
import com.google.zxing.common.HybridBinarizer

/**
 * The result points passed to resultCallback are in the coordinates of the rotated bitmap, not the
 * raw frame.
 */
class QrCodeAnalyzer(private val resultCallback: (String, Array<ResultPoint>) -> Unit) :
    ImageAnalysis.Analyzer {

    private val supportedFormats = listOf(
        // Only these three formats are supported.
        ImageFormat.YUV_420_888, ImageFormat.YUV_422_888, ImageFormat.YUV_444_888
    )

    override fun analyze(image: ImageProxy) {
        val format = image.format
        if (format !in supportedFormats) {
            // A frame it cannot read is released too, or the camera stops delivering.
            image.close()
            return
        }

        // Only the first plane, the luminance, is read, with rows taken as row stride bytes apart.
        val lumaBuffer = image.planes.first().buffer
        // Resetting the position to 0 copies the whole plane, even if the buffer was read before.
        lumaBuffer.rewind()

        val bytes = ByteArray(lumaBuffer.remaining())
        lumaBuffer.get(bytes)

        // The data width is the row stride, not the image width. Cropping to image.width columns
        // from left 0 and top 0 skips padding bytes at row ends, and no horizontal flip is
        // applied.
        val source = PlanarYUVLuminanceSource(
            bytes,
            image.planes.first().rowStride,
            image.height,
            0,
            0,
            image.width,
            image.height,
            false
        )
        val binarizer = HybridBinarizer(source)

        val bitmap =
            Bitmap.createBitmap(
                image.width,
                image.height,
                Bitmap.Config.ARGB_8888
            )

        var bitMatrix: BitMatrix? = null

        // Binarized pixels are copied into a bitmap so it can be rotated.
        for (row in 0 until image.height) {
            for (column in 0 until image.width) {
                // Lazy init (only when it's going to be used)
                if (bitMatrix == null)
                    // The black matrix covers the whole source, so it is fetched once on the first
                    // pixel and reused for every later pixel.
                    bitMatrix = binarizer.blackMatrix

                // A set bit in the matrix means a dark pixel, so it is drawn black and all others
                // white.
                bitmap.setPixel(
                    column,
                    row,
                    if (bitMatrix?.get(column, row) == true)
                        Color.BLACK else
                        Color.WHITE
                )
            }
        }

        val matrix = Matrix().apply {
            // For 90 or 270 degrees the rotated bitmap swaps width and height. A 640 by 480 frame
            // becomes 480 by 640.
            postRotate(image.imageInfo.rotationDegrees.toFloat())
        }

        val rotatedBitmap = Bitmap.createBitmap(
            bitmap, 0, 0,
            bitmap.width, bitmap.height, matrix, true
        )
        // With a stride equal to the width, the array is filled row by row with ARGB ints, which
        // RGBLuminanceSource turns back into luminance.
        val bitmapPixels = IntArray(rotatedBitmap.width * rotatedBitmap.height)
        rotatedBitmap.getPixels(
            bitmapPixels, 0, rotatedBitmap.width,
            0, 0, rotatedBitmap.width, rotatedBitmap.height
        )
        val rotatedSource = RGBLuminanceSource(
            rotatedBitmap.width, rotatedBitmap.height,
            bitmapPixels
        )
        val binaryBitmap = BinaryBitmap(HybridBinarizer(rotatedSource))

        try {
            val reader = MultiFormatReader().apply {
                // decodeWithState keeps these QR-only hints instead of resetting them, as a plain
                // decode would.
                setHints(mapOf(DecodeHintType.POSSIBLE_FORMATS to arrayListOf(BarcodeFormat.QR_CODE)))
            }
            reader.decodeWithState(binaryBitmap).let { result ->
                resultCallback(result.text, result.resultPoints)
            }
        } catch (e: Exception) {
            // A frame without a readable QR code throws here, so this path is taken for most
            // frames.
            e.printStackTrace()
        } finally {
            image.close()
        }
    }
}
