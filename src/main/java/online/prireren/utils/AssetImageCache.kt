/*
 * Loads asset files as byte arrays from inside a composable and keeps the results in a
 * process-wide synchronized map keyed by asset path. A cached non-empty array is returned at once.
 * Otherwise the call remembers a state that starts as an empty array, starts a read on the IO
 * dispatcher, and returns the state's current value. When the read finishes, the state change
 * recomposes the caller, and the next call caches and returns the loaded bytes.
 */
package online.prireren.utils

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Collections
import kotlin.math.max

// ByteArray内存缓存
val byteCache: MutableMap<String, ByteArray> = Collections.synchronizedMap(mutableMapOf<String, ByteArray>())
// Bitmap 内存缓存
val bitmapCache: MutableMap<String, Bitmap> = Collections.synchronizedMap(mutableMapOf<String, Bitmap>())

// 加载图片字节数组
@Composable
fun loadImageBytes(filepath: String): ByteArray {
    // 优先读取内存缓存
    byteCache[filepath]?.let { bytes ->
        if (bytes.isNotEmpty()) return bytes
    }
    val assetManager = LocalContext.current.assets
    // Because remember is keyed on filepath, the state resets to an empty array when the path
    // changes, so bytes from an earlier path are never returned for a new one.
    val bytesState = remember(filepath) { mutableStateOf(ByteArray(0)) }
    // Keyed on the path, so the load runs once per path while this call stays in composition.
    LaunchedEffect(filepath, block = {
        withContext(Dispatchers.IO) {
            // An IOException, such as a missing asset, yields an empty array, which the cache
            // check above treats as a miss.
            val bytes = try {
                assetManager.open(filepath).use { input ->
                val baos = ByteArrayOutputStream(max(8192, input.available()))
                val buf = ByteArray(8192)
                // Copies in 8192-byte chunks until read returns -1 at end of stream.
                var ln = input.read(buf)
                while (ln >= 0) {
                    baos.write(buf, 0, ln)
                    ln = input.read(buf)
                }
                baos.toByteArray()
                }
            } catch (e: IOException) {
                ByteArray(0)
            }
            // Writing the state triggers recomposition, and that later call stores the bytes in
            // byteCache.
            bytesState.value = bytes
        }
    })
    // 写入缓存
    byteCache[filepath] = bytesState.value
    // Until the load finishes, this returns the empty array, and that empty array is what gets
    // cached meanwhile.
    return bytesState.value
}
