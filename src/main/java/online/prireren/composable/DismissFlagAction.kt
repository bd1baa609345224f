package online.prireren.composable

import kotlin.jvm.internal.Lambda

/**
 * Holds no state, so one shared object clears the showDetails flag for every caller.
 */
object DismissFlagAction : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        showDetails.value = false
    }
}
