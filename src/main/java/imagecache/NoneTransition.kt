/*
 * Applies an image result to its target with no animation. A success passes the result's drawable
 * to onSuccess, and an error passes it to onError. The factory holds no state, so all its
 * instances compare equal and share one hash taken from the class.
 */
package imagecache

import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult

class NoneTransition(
    val target: TransitionTarget,
    val request: ImageResult,
) : Transition {

    override fun transition() {
        val target = target
        val request = request

        when (request) {
            is SuccessResult -> {
                target.onSuccess(request.drawable)
            }

            is ErrorResult -> {
                target.onError(request.drawable)
            }
        }
    }

    class Factory : Transition.Factory {

        override fun create(target: TransitionTarget, request: ImageResult): Transition {
            return NoneTransition(target, request)
        }

        override fun equals(other: Any?): Boolean {
            return other is Factory
        }

        override fun hashCode(): Int {
            return Factory::class.java.hashCode()
        }
    }
}
