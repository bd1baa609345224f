/*
 * Shows a modal progress spinner that the user cannot close; it stays on screen until the caller
 * stops composing LoadingDialog.
 */
package online.prireren.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.background
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * A spinner over the page while a request runs. It cannot be dismissed: the caller removes it
 * when its flag clears.
 */
@Composable
fun LoadingDialog() {
    // The empty onDismissRequest and both dismiss flags set to false mean that Back and taps
    // outside the dialog are ignored.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
    ) {
        Box(
            modifier = Modifier
                .size(80.dp)
                .background(Color.White, RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.Center,
        ) {
            // The 36 dp spinner is centred in the 80 dp white card, which leaves 22 dp on each
            // side.
            CircularProgressIndicator(modifier = Modifier.size(36.dp))
        }
    }
}
