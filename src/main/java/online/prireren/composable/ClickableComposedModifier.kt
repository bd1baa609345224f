/*
 * Builds a clickable modifier through an explicit Composer, so the click handler keeps one
 * interaction source across recompositions. invoke opens a replaceable group and remembers a
 * MutableInteractionSource in a nested group. It then appends a clickable with no indication to
 * the receiving modifier.
 */
package online.prireren.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

/**
 * Takes the receiving modifier, the composer and the changed flags, and returns the modifier chain
 * that includes the click handling.
 */
class ClickableComposedModifier(
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val onClick: () -> Unit,
) : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(
        thisComposed: Modifier,
        composer: Composer,
        changed: Int,
    ): Modifier {
        var composedModifier: Modifier
        composer.startReplaceableGroup(-1881215245)
        // Starting from an empty Modifier means the clickable forms a fresh chain, which is then
        // appended to thisComposed.
        composedModifier = Modifier
        run {
            composer.startReplaceableGroup(-492369756)
            // rememberedValue returns Composer.Empty on the first composition, so a new source is
            // created and stored only then; later compositions reuse the same instance.
            var interactionSource: Any? = composer.rememberedValue()
            if (interactionSource === Composer.Empty) {
                interactionSource = MutableInteractionSource()
                composer.updateRememberedValue(interactionSource)
            }
            // This closes only the nested group; every start call must stay paired with an end
            // call in the same order.
            composer.endReplaceableGroup()
            // A null indication means no visual press feedback is drawn; enabled, label, role and
            // onClick pass through unchanged.
            composedModifier = thisComposed
                .then(
                    composedModifier.clickable(
                        interactionSource as MutableInteractionSource,
                        null,
                        enabled,
                        onClickLabel,
                        role,
                        onClick
                    )
                )
        }
        composer.endReplaceableGroup()
        return composedModifier
    }

}
