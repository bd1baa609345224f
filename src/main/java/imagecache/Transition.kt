package imagecache

import coil.request.ImageResult

interface Interceptor {

    fun transition()

    interface Factory {

        companion object {
            /**
             * Set once when the companion is first used. The default needs no crossfade
             * configuration.
             */
            val FACTORY: Factory

            init {
                FACTORY = DirectInterceptor.DirectFactory()
            }
        }

        fun create(imageLoader: InterceptorTarget, request: ImageResult): Interceptor
    }
}
