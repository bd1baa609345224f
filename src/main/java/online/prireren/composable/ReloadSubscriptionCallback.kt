/*
 * Adapts an activity-result callback that ignores the result and reruns the reload function,
 * discarding the Job it returns.
 */
package online.prireren.composable

import androidx.activity.result.ActivityResult
import kotlinx.coroutines.Job

internal class ReloadSubscriptionCallback(private val reloadTgSub: () -> Job) : (ActivityResult) -> Unit {
    override fun invoke(value: ActivityResult) {
        reloadTgSub()
    }
}
