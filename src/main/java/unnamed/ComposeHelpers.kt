/*
 * Static helpers for drawing and composition: scale a size by the canvas-to-desired height ratio,
 * run a composable lambda and then open two replaceable groups, and read a required boolean flag.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.x2_2
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.x0_2
import flags.FlagSet

object ComposeHelpers {
    @JvmStatic
    fun scaledSize(drawScope: DrawScope, desiredHeight: Float, currentHeight: Float): Long {
        // A canvas 200 high with desiredHeight 100 gives a ratio of 2.0; a desiredHeight of zero
        // gives Infinity or NaN, not an exception.
        val heightRatio = drawScope.size.height / desiredHeight
        return x0_2.a(currentHeight, heightRatio)
    }

    @JvmStatic
    fun invokeLambdaWithChanged(
        changed: Int,
        lambdaPainter: ComposableLambda,
        currentMove: x2_2,
        composer: Composer,
        composerRecomposedCounter: Int,
        currentComposerMovedOffset: Int
    ) {
        lambdaPainter.invoke(currentMove, composer, changed)
        composer.startReplaceableGroup(composerRecomposedCounter)
        composer.startReplaceableGroup(currentComposerMovedOffset)
    }

    @JvmStatic
    fun checkBoolean(config: FlagSet.BooleanFlag, key: Int, default: String): Boolean {
        val value = config.get(key)
        // A missing value becomes a NullPointerException whose message names the default argument.
        return value ?: throw NullPointerException("$default must not be null")
    }

}
