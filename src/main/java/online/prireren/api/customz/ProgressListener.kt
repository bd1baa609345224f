/*
 * Callback that receives the running total of bytes read and the body's total length.
 */
package online.prireren.api.customz

interface ProgressListener {
    fun onProgress(bytesRead: Long, contentLength: Long)
}
