/*
 * Builds a Coil memory cache limited to a quarter of the app's available memory.
 */
package online.prireren.player.ui

import android.content.Context
import coil.memory.MemoryCache

class MemoryCacheFactory(
    private val context: Context
) : () -> MemoryCache {
    override fun invoke(): MemoryCache {
        return MemoryCache.Builder(context).apply {
            maxSizePercent(0.25)
        }.build()
    }
}
