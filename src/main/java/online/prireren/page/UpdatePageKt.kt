/*
 * Shows a forced-update screen built from an optional JSON string. The string is decoded into an
 * UpdateClientDto in the composable body, so decoding repeats on every recomposition. An event is
 * logged once when the page enters composition. The screen shows the target version and a button
 * that opens the download page in a browser.
 */
package online.prireren.page

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.util.UiHelpers
import dto.UpdateClientDto
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import online.prireren.R
import logger.logEvent

@Composable
fun UpdatePage(requestContent: String?) {
    val ctx = LocalContext.current
    val updateBody = if (null != requestContent) {
        // The JSON object may be preceded by other text; keep everything from the first '{'
        val result = "{" + requestContent.substringAfter('{')
        // Malformed JSON makes decodeFromString throw during composition.
        Json.decodeFromString(UpdateClientDto.serializer().nullable, result)
    } else {
        null
    }

    LaunchedEffect(Unit) {
        logEvent(ctx, "update", "force")
    }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(30.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // When no update info is given, "null" is shown as the version.
        Text(
            text = stringResource(id = R.string.update_client_to) + " " + updateBody?.version,
            fontSize = 18.sp,
            textAlign = TextAlign.Center,
        )
        // If updateBody or its appDownPage is null, an empty string is passed as the URL.
        TextButton(
            onClick = {
                val url = updateBody?.appDownPage ?: ""
                UiHelpers.openBrowser(ctx, url)
            },
            content = ButtonLambdas.buttonContent
        )
    }
}
