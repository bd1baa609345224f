package online.prireren.composable

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * One shared instance wraps LazyItemContent, so callers reuse it instead of building a lambda each
 * time.
 */
internal object IntroItemLambdas {
    @JvmField
    val itemContent: ComposableLambda = composableLambdaInstance(
        key = -733522133,
        tracked = false,
        block = LazyItemContent
    )
}
