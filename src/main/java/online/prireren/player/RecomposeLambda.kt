/*
 * Recomposition callback that reruns LoadingIndicator with the captured outerChanged, with bit 1
 * set, passed through UiHelpers.updateChangedFlags; the changed argument is ignored.
 */
package online.prireren.player

import androidx.compose.runtime.Composer
import app.util.UiHelpers

/** 重组时由 Compose 调用，以更新后的 changed 标志重新执行 LoadingIndicator。 */
internal class RecomposeLambda(
    private val outerChanged: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        LoadingIndicator(composer, UiHelpers.updateChangedFlags(outerChanged or 1))
    }
}
