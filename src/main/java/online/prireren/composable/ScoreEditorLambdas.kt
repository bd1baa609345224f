/*
 * Holds shared ComposableLambda instances for ScoreEditorContent and CommentPlaceholderText. Each
 * is created once when the object loads, under its own fixed key with tracked set to false.
 */
package online.prireren.composable

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

internal object ScoreEditorLambdas {
    @JvmField
    val scoreEditorContent: ComposableLambda = composableLambdaInstance(
        key = 35395481,
        tracked = false,
        block = ScoreEditorContent
    )

    @JvmField
    val commentPlaceholderText: ComposableLambda = composableLambdaInstance(
        key = 1144086905,
        tracked = false,
        block = CommentPlaceholderText
    )
}
