/*
 * Wraps BasicTextField as a one-line input whose decoration box lays out a placeholder, the
 * editable text and a trailing icon in one row. The caller owns the value and gets every edit
 * through onValueChange, so the field keeps no text state of its own.
 */
package online.prireren.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation

/**
 * A one-line text field without decoration of its own: the placeholder shows while the value is
 * empty, the trailing icon sits after the text.
 */
@Composable
fun Field(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle.Default,
    placeholder: @Composable () -> Unit = {},
    trailingIcon: @Composable () -> Unit = {},
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
) {
    // With singleLine set, the text scrolls sideways instead of wrapping onto a second line.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = textStyle,
        singleLine = true,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        decorationBox = { innerTextField ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Weight 1 gives the text box all the width the trailing icon leaves, so the icon
                // stays at the row's end.
                Box(modifier = Modifier.weight(1f)) {
                    // The placeholder and the inner text field share the Box, so the hint is drawn
                    // under the cursor at the same start. It disappears with the first typed
                    // character.
                    if (value.isEmpty()) {
                        placeholder()
                    }
                    innerTextField()
                }
                trailingIcon()
            }
        },
    )
}
