/*
 * Declares the transition contract and its factory, whose shared NONE instance creates transitions
 * that apply results without animation.
 */
package imagecache

import coil.request.ImageResult

interface Transition {

    fun transition()

    interface Factory {

        companion object {
            val NONE: Factory

            init {
                NONE = NoneTransition.Factory()
            }
        }

        fun create(target: TransitionTarget, request: ImageResult): Transition
    }
}
