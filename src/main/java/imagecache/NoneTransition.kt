package imagecache

import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult

class DirectInterceptor(
    val target: InterceptorTarget,
    val request: ImageResult,
) : Interceptor {

    override fun transition() {
        val target = target
        val request = request

        // Any result other than SuccessResult or ErrorResult is ignored, and the target gets no
        // callback.
        when (request) {
            is SuccessResult -> {
                target.onSuccess(request.drawable)
            }

            is ErrorResult -> {
                target.onError(request.drawable)
            }
        }
    }

    class DirectFactory : Interceptor.Factory {

        override fun create(imageLoader: InterceptorTarget, request: ImageResult): Interceptor {
            return DirectInterceptor(imageLoader, request)
        }

        /**
         * Instances hold no state, so any two compare equal and share one hash.
         */
        override fun equals(other: Any?): Boolean {
            return other is DirectFactory
        }

        override fun hashCode(): Int {
            return DirectFactory::class.java.hashCode()
        }
    }
}
