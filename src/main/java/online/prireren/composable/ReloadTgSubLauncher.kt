/*
 * Launches a fetchTgSubStatus call in GlobalScope with the tip shown while it runs, and returns
 * the Job to the caller.
 */
package online.prireren.composable

import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import online.prireren.api.model.ApiViewModel
import online.prireren.player.model.MediaViewModel

class ReloadTgSubLauncher(
    private val apiViewModel: ApiViewModel,
    private val mediaViewModel: MediaViewModel,
) : Lambda<Job>(0), () -> Job {

    override fun invoke(): Job {
        return GlobalScope.launch {
            setShowTip(true)
            try {
            fetchTgSubStatus(apiViewModel, mediaViewModel, 1)
            } finally {
            setShowTip(false)
            }
        }
    }
}
