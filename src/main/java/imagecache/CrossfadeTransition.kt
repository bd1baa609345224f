/*
 * Delivers a finished image result to its target, with a crossfade for network or disk successes.
 * The factory returns a NoneTransition for any result that is not a SuccessResult, and for
 * successes served from the memory cache. In every other case it returns a CrossfadeTransition.
 * That transition wraps the target's current drawable and the result's drawable in a
 * CrossfadeDrawable. It then passes that drawable to the target's success or error callback,
 * chosen by result type. Both the factory and the transition reject a duration of zero or less.
 */
package imagecache

import coil.decode.DataSource
import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult
import coil.drawable.CrossfadeDrawable

class CrossfadeTransition(
    val target: TransitionTarget,
    val request: ImageResult,
    val durationMillis: Int,
    val preferExactIntrinsicSize: Boolean,
) : Transition {

    init {
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun transition() {
        val target = target
        val request = request

        // The fifth argument is false only for a SuccessResult that reports a cached placeholder,
        // and true for every other result.
        val result = CrossfadeDrawable(
            target.drawable,
            request.drawable,
            request.request.scale,
            durationMillis,
            !(request is SuccessResult && request.isPlaceholderCached),
            preferExactIntrinsicSize,
        )
        // There is no else branch, so a result that is neither SuccessResult nor ErrorResult
        // reaches neither callback.
        when (request) {
            is SuccessResult -> {
                target.onSuccess(result)
            }

            is ErrorResult -> {
                target.onError(result)
            }
        }
    }

    /**
     * Defaults are a 100 ms duration with preferExactIntrinsicSize off.
     */
    class Factory(
        val durationMillis: Int = 100,
        val preferExactIntrinsicSize: Boolean = false,
    ) : Transition.Factory {

        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(target: TransitionTarget, request: ImageResult): Transition {
            if (request !is SuccessResult) {
                return NoneTransition(target, request)
            }

            // No crossfade for results loaded from the memory cache.
            if (request.dataSource == DataSource.MEMORY_CACHE) {
                return NoneTransition(target, request)
            }
            return CrossfadeTransition(target, request, durationMillis, preferExactIntrinsicSize)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Factory) return false
            return durationMillis == other.durationMillis && preferExactIntrinsicSize == other.preferExactIntrinsicSize
        }

        /**
         * Hashes the same two fields that equals compares, so equal factories hash alike; with the
         * defaults this gives 31 * 100 + false.hashCode() = 3100 + 1237 = 4337.
         */
        override fun hashCode(): Int {
            var result = durationMillis
            result = 31 * result + preferExactIntrinsicSize.hashCode()
            return result
        }
    }
}
