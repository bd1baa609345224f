/*
 * Caches bitmaps by string key, evicting least recently used ones once their total kilobytes
 * exceed maxSize.
 */
package online.prireren.player.model

import android.graphics.Bitmap
import android.util.LruCache

class BitmapLruCache(maxSize: Int) : LruCache<String, Bitmap>(maxSize) {
    // Entries are measured in kilobytes
    override fun sizeOf(key: String, bitmap: Bitmap): Int {
        // Integer division rounds down, so a bitmap under 1024 bytes counts as zero.
        return bitmap.byteCount / 1024
    }
}
