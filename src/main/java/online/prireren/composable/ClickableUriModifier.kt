/*
 * Builds a modifier that opens a fixed URI in the browser on click, taking the incoming Modifier,
 * Composer and change mask as a Function3. Inside nested replaceable groups, it keeps one
 * MutableInteractionSource in the composer's remembered slot and passes it to clickable with no
 * indication.
 */
package online.prireren.composable

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import app.util.UiHelpers

class ClickableUriModifier(
    val enabled: Boolean,
    val onClickLabel: String?,
    val role: Role?,
    private val context: Context,
    private val uri: String
)
    : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        changed: Int
    ): Modifier {
        composer.startReplaceableGroup(1363393289)

        composer.startReplaceableGroup(-492369756)

        var interactionSource: Any? = composer.rememberedValue()

        // Composer.Empty appears only on the first composition, so later recompositions get the
        // stored source back and keep its press state.
        if (interactionSource == Composer.Empty) {
            interactionSource = MutableInteractionSource()
            composer.updateRememberedValue(interactionSource)
        }
        composer.endReplaceableGroup()

        val result =
            modifier.then(
                Modifier.clickable(
                    interactionSource as MutableInteractionSource, null,
                    enabled, onClickLabel, role
                ) { UiHelpers.openUrlInBrowser(context, this.uri) }
            )

        // Closes the outer group opened at entry, since start and end calls must pair up.
        composer.endReplaceableGroup()
        return result
    }
}
