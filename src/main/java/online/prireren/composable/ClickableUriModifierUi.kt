package online.prireren.composable

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.Role
import app.util.UiHelpers

/**
 * Clicking the modified element opens uri in the browser. UiHelpers.goBrowser is this with
 * enabled = true and no label or role.
 */
fun Modifier.clickableUri(
    context: Context,
    uri: String,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
): Modifier = composed {
    // Remembering the interaction source keeps one instance across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
    ) {
        UiHelpers.openBrowser(context, uri)
    }
}
