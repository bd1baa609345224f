package online.prireren.composable

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Each field holds one instance, created once when the object loads and reused by every caller
 * afterwards.
 */
internal object IntroPreviewLambdas {
    @JvmField
    val animatedVisibilityContent: ComposableLambda = composableLambdaInstance(
        key = 35395481,
        tracked = false,
        block = AnimatedVisibilityContent
    )

    @JvmField
    val textContent: ComposableLambda = composableLambdaInstance(
        key = 1144086905,
        tracked = false,
        block = TextContent
    )
}
