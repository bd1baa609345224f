package online.prireren.page

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import online.prireren.R

/**
 * Four fixed labels. Two pass only their text; the two text labels also pass a font size of 18 and
 * a bold font weight. None of them reads a lambda parameter.
 */
object PageButtonComposables {
    val buttonLabelOneLambda: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.mine_more_service_brightness_button))
    }

    val textLabelOneLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.mine_more_service_brightness_title),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
    }

    /**
     * Same as buttonLabelOneLambda; only the string resource differs.
     */
    val buttonLabelTwoLambda: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.mine_more_service_exit_confirm_button))
    }

    /**
     * Same as textLabelOneLambda; only the string resource differs.
     */
    val textLabelTwoLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.mine_more_service_exit_confirm_title),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
