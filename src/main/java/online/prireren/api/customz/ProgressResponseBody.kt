/*
 * Wraps an OkHttp response body so that each read from its source reports the running byte total
 * to a listener. The counting source is built lazily, once, so repeated source() calls share one
 * counter.
 */
package online.prireren.api.customz

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer


class ProgressResponseBody(private val responseBody: ResponseBody, private val progressListener: ProgressListener) :
    ResponseBody() {

    private val bufferedSource : BufferedSource by lazy {
        object : ForwardingSource(responseBody.source()) {
            // bytes read so far over all calls
            var totalBytesRead = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // At end of stream the read returns -1, which adds nothing, but the listener is
                // still called with the final total.
                totalBytesRead += if (bytesRead != -1L) bytesRead else 0
                // contentLength() is -1 when the length is unknown.
                progressListener.onProgress(totalBytesRead, responseBody.contentLength())
                return bytesRead
            }
        }.buffer()
    }

    override fun contentLength(): Long = responseBody.contentLength()

    override fun contentType(): MediaType? = responseBody.contentType()

    override fun source(): BufferedSource = bufferedSource
}
