package online.prireren.composable

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * One shared instance wraps EmptyCommentsText, so callers reuse it instead of building a lambda each
 * time.
 */
internal object CommentsLambdas {
    @JvmField
    val emptyCommentsText: ComposableLambda = composableLambdaInstance(
        key = -733522133,
        tracked = false,
        block = EmptyCommentsText
    )
}
