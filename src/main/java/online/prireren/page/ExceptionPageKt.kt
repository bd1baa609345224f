/*
 * Shows an exception trace as selectable, vertically scrollable text read from the top-level
 * traceText state. When the page first enters composition it logs an event. If traceText is still
 * empty and a trace string was passed in, it also starts ExceptionTraceCopier on the IO dispatcher
 * inside GlobalScope. The column shows whatever traceText holds at each recomposition.
 */
package online.prireren.page

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import online.prireren.ViewModelLocals
import logger.logEvent

/**
 * Top-level state, so the value outlives this page; an empty string is treated as "nothing stored
 * yet".
 */
val traceText = mutableStateOf("")

@Composable
fun ExceptionPage(exceptionContent: String?) {
    val ctx = LocalContext.current
    val apiViewModel = ViewModelLocals.apiViewModel.current
    val clipboardManager = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val scrollState = rememberScrollState()

    // Keyed on Unit, so the block runs once per entry into composition, not on each recomposition.
    LaunchedEffect(Unit) {
        logEvent(ctx, "exception", "init")
        // The trace is only handled once; later compositions reuse the stored text
        if (traceText.value == "") {
            if (exceptionContent != null) {
                // GlobalScope is not tied to this composable, so the work keeps running even if
                // the page leaves composition.
                GlobalScope.launch {
                    withContext(Dispatchers.IO) {
                        ExceptionTraceCopier(apiViewModel, exceptionContent, clipboardManager, ctx)
                    }
                }
            }
        }
    }

    SelectionContainer {
        Column(
            modifier = Modifier
                .padding(15.dp)
                .verticalScroll(scrollState)
        ) {
            // Reading the state here makes the text recompose whenever traceText changes.
            Text(text = traceText.value)
        }
    }
}
