package online.prireren.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import online.prireren.R
import online.prireren.ui.theme.AppColors

/**
 * Item Composable 常量集合
 */
object ItemComposables {
    /**
     * title is never read. The text always comes from string resource schedule_subscribed, so every
     * item shows the same label.
     */
    val subscribedBadge: @Composable (String) -> Unit = { _ ->
        Text(
            text = stringResource(R.string.schedule_subscribed),
            modifier = Modifier
                .padding(top = 1.dp)
                .background(AppColors.colorScheme.primary, RoundedCornerShape(2.dp))
                .padding(start = 2.dp, end = 2.dp),
            color = colorResource(R.color.white_alpha100),
            fontSize = 10.sp,
        )
    }
}
