package imagecache

import coil.decode.DataSource
import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult
import drawable.CrossfadeDrawable

class CrossfadeInterceptor(
    val imageLoader: InterceptorTarget,
    val request: ImageResult,
    val durationMillis: Int,
    val isPreview: Boolean,
) : Interceptor {

    init {
        // This is checked here as well because the constructor is public and can bypass the
        // factory.
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun transition() {
        val imageLoader = imageLoader
        val request = request

        val result = CrossfadeDrawable(
            imageLoader.drawable,
            request.drawable,
            request.request.scale,
            durationMillis,
            !(request is SuccessResult && request.isPlaceholderCached),
            isPreview,
        )
        when (request) {
            is SuccessResult -> {
                imageLoader.onSuccess(result)
            }

            is ErrorResult -> {
                imageLoader.onError(result)
            }
        }
    }

    /**
     * Defaults are a 100 ms duration with fadeStart off. fadeStart is forwarded as isPreview.
     */
    class CrossfadeFactory(
        val durationMillis: Int = 100,
        val fadeStart: Boolean = false,
    ) : Interceptor.Factory {

        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(imageLoader: InterceptorTarget, request: ImageResult): Interceptor {
            // Errors never crossfade through this factory, although transition() can handle
            // ErrorResult.
            if (request !is SuccessResult) {
                return DirectInterceptor(imageLoader, request)
            }

            // No crossfade for results loaded from the memory cache.
            if (request.dataSource == DataSource.MEMORY_CACHE) {
                return DirectInterceptor(imageLoader, request)
            }
            return CrossfadeInterceptor(imageLoader, request, durationMillis, fadeStart)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CrossfadeFactory) return false
            // Both fields decide equality, so hashCode mixes both. For example, (100, false) gives
            // 31 * 100 + 1237 = 4337.
            return durationMillis == other.durationMillis && fadeStart == other.fadeStart
        }

        override fun hashCode(): Int {
            var result = durationMillis
            result = 31 * result + fadeStart.hashCode()
            return result
        }
    }
}
