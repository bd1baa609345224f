/*
 * Activity result callback that ignores the result and calls the stored reload function.
 */
package online.prireren.composable

import androidx.activity.result.ActivityResult
import kotlinx.coroutines.Job

class ActivityResultLambda(
    private val reloadTgSub: () -> Job
): (ActivityResult) -> Unit {
    override fun invoke(it: ActivityResult) {
        reloadTgSub.invoke()
    }
}
