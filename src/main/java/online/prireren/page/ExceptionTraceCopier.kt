/*
 * Sends an exception trace to the report endpoint. On a 200 response it stores the first
 * x-trace-id header value in traceText, copies it to the clipboard and shows a success toast; any
 * other code shows a failure toast.
 */
package online.prireren.page

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonPrimitive
import online.prireren.api.model.ApiViewModel
import online.prireren.R

// Reports the trace, then copies the returned trace id to the clipboard on the main thread.
suspend fun ExceptionTraceCopier(
    apiViewModel: ApiViewModel,
    trace: String,
    clipboardManager: ClipboardManager,
    context: Context
) {
    apiViewModel.apiInterface.report(mapOf("message" to JsonPrimitive(trace))).also {
        // Clipboard and toast work run on the main dispatcher, whatever dispatcher the caller
        // uses.
        withContext(Dispatchers.Main) {
            if (it.code == 200) {
                // A missing header yields an empty string, which is still copied.
                traceText.value = it.headers["x-trace-id"]?.get(0).orEmpty()
                val clipData =
                    ClipData.newPlainText("exception trace id", traceText.value)
                clipboardManager.setPrimaryClip(clipData)
                Toast.makeText(
                    context,
                    R.string.exception_report_success,
                    Toast.LENGTH_LONG
                ).show()
            } else {
                Toast.makeText(
                    context,
                    R.string.exception_report_failed,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
