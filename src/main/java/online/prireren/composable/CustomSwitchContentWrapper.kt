/*
 * Wraps captured changed flags into a composable callback that calls ScoreEditor, forcing the
 * lowest flag bit on.
 */
package online.prireren.composable

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class CustomSwitchContentWrapper(
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming second argument is ignored; only the captured flags are forwarded.
     */
    override fun invoke(composer: Composer, p2: Int) {
        ScoreEditor(
            composer,
            updateChangedFlags(changed or 0b1)
        )
    }

}
