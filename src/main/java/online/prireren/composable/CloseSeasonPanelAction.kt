package online.prireren.composable

import kotlin.jvm.internal.Lambda

/**
 * Holds no state, so one shared object clears the showSeasonPanel flag for every caller.
 */
object CloseSeasonPanelAction : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        showSeasonPanel.value = false
    }
}
