/*
 * Holds prebuilt composable lambdas that alternate between a 13 sp text label and a 16 dp tinted
 * icon. Each icon, when tapped, empties one of six input holders, firstInput through sixthInput,
 * by setting its value to the empty string. Each lambda is built once when this object initialises
 * and is then handed out by reference, so every caller reuses the same instance instead of
 * allocating a new one on each composition. All labels and icons share a single color resource.
 */
package online.prireren.page

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import util.onTap

object ComposableSingletons {
    /**
     * The key is the identity the Compose runtime uses for this lambda's group. Every key in this
     * object is distinct, so lambdas with identical bodies still stay separate. tracked = false
     * suits this block because it captures no local values.
     */
    val clearLabelLambda: ComposableLambda = composableLambdaInstance(
        key = -1351039407,
        tracked = false,
        block = @Composable {
            // The label text comes from a string resource. Every label here uses the same color
            // and font size and differs only in its string id.
            Text(
                text = stringResource(2131820783),
                color = colorResource(2131099689),
                fontSize = 13.sp
            )
        }
    )

    /**
     * Tapping this icon sets firstInput's value to the empty string; it does not touch the other
     * inputs.
     */
    val clearIconLambda = composableLambdaInstance(
        key = 1284629903,
        tracked = false,
        block = @Composable {
            // Every icon here uses the same drawable, tint and 16 dp size; only the cleared input
            // differs.
            Icon(
                painter = painterResource(2131230943),
                contentDescription = "",
                tint = colorResource(2131099689),
                modifier = Modifier.size(16.dp).onTap { firstInput.value = "" }
            )
        }
    )

    /**
     * A text label built the same way as clearLabelLambda, with its own string resource.
     */
    val clearTextLabelLambda = composableLambdaInstance(
        key = 1645029698,
        tracked = false,
        block = @Composable {
            Text(
                text = stringResource(2131820780),
                color = colorResource(2131099689),
                fontSize = 13.sp
            )
        }
    )

    /**
     * A tap here empties secondInput only.
     */
    val secondClearIconLambda = composableLambdaInstance(
        key = 1100157124,
        tracked = false,
        block = @Composable {
            Icon(
                painter = painterResource(2131230943),
                contentDescription = "",
                tint = colorResource(2131099689),
                modifier = Modifier.size(16.dp).onTap { secondInput.value = "" }
            )
        }
    )

    /**
     * This lambda renders a text label with its own string id, not an icon.
     */
    val thirdClearIconLambda: ComposableLambda = composableLambdaInstance(
        key = 694921835,
        tracked = false,
        block = @Composable {
            Text(
                text = stringResource(2131820784),
                color = colorResource(2131099689),
                fontSize = 13.sp
            )
        }
    )

    /**
     * This lambda renders an icon whose tap empties thirdInput.
     */
    val fourthLabelLambda = composableLambdaInstance(
        key = 1058388333,
        tracked = false,
        block = @Composable {
            Icon(
                painter = painterResource(2131230943),
                contentDescription = "",
                tint = colorResource(2131099689),
                modifier = Modifier.size(16.dp).onTap { thirdInput.value = "" }
            )
        }
    )
    /**
     * This lambda renders a text label with its own string id.
     */
    val fourthClearIconLambda: ComposableLambda = composableLambdaInstance(
        key = -1479758262,
        tracked = false,
        block = @Composable {
            Text(
                text = stringResource(2131820781),
                color = colorResource(2131099689),
                fontSize = 13.sp
            )
        }
    )

    /**
     * This lambda renders an icon whose tap empties fourthInput.
     */
    val fifthLabelLambda = composableLambdaInstance(
        key = -1116291764,
        tracked = false,
        block = @Composable {
            Icon(
                painter = painterResource(2131230943),
                contentDescription = "",
                tint = colorResource(2131099689),
                modifier = Modifier.size(16.dp).onTap { fourthInput.value = "" }
            )
        }
    )
    /**
     * This lambda renders a text label with its own string id.
     */
    val fifthClearIconLambda = composableLambdaInstance(
        key = -1977713915,
        tracked = false,
        block = @Composable {
            Text(
                text = stringResource(2131820785),
                color = colorResource(2131099689),
                fontSize = 13.sp
            )
        }
    )

    /**
     * This lambda renders an icon whose tap empties fifthInput.
     */
    val sixthLabelLambda: ComposableLambda = composableLambdaInstance(
        key = 1772380807,
        tracked = false,
        block = @Composable {
            Icon(
                painter = painterResource(2131230943),
                contentDescription = "",
                tint = colorResource(2131099689),
                modifier = Modifier.size(16.dp).onTap { fifthInput.value = "" }
            )
        }
    )
    /**
     * This lambda renders a text label with its own string id.
     */
    val sixthClearIconLambda: ComposableLambda = composableLambdaInstance(
        key = 1367145518,
        tracked = false,
        block = @Composable {
            Text(
                text = stringResource(2131820782),
                color = colorResource(2131099689),
                fontSize = 13.sp
            )
        }
    )

    /**
     * This lambda renders an icon whose tap empties sixthInput, the last input cleared here.
     */
    val seventhLabelLambda: ComposableLambda = composableLambdaInstance(
        key = 1730612016,
        tracked = false,
        block = @Composable {
            Icon(
                painter = painterResource(2131230943),
                contentDescription = "",
                tint = colorResource(2131099689),
                modifier = Modifier.size(16.dp).onTap { sixthInput.value = "" }
            )
        }
    )
}
