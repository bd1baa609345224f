package online.prireren.composable

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * One shared instance wraps SeasonPanelContent and is created once when the object loads.
 */
internal object SeasonPanelLambdas {
    @JvmField
    val seasonPanelContent: ComposableLambda = composableLambdaInstance(
        key = -1351771408,
        tracked = false,
        block = SeasonPanelContent
    )
}
