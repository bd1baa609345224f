/*
 * Builds OkHttp GET and POST requests from a map of JSON primitives and runs them on one shared
 * client, returning the outcome as a Resp. Both builders start from DEFAULT_HEADERS and then
 * append the caller's headers. GET puts the map in the query string, while POST encodes it as JSON
 * or form data depending on the caller's Content-Type. sendRequest maps transport exceptions to
 * 999, non-success status codes to that code, a missing body to 998 and decode failures to 997.
 * Byte-array and string serializers get the raw body; any other serializer reads the body as a
 * Resp JSON envelope.
 */
package online.prireren.utils

import dto.Resp
import io.netty.handler.codec.http.HttpHeaderValues
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

object ApiClient {

    val DEFAULT_HEADERS = Headers.Builder()
        .apply {
            this["User-Agent"] = UserAgents.USER_AGENT
        }
        .build()

    val HTTP_CLIENT = OkHttpClient.Builder()
        .apply {
            // Redirects are not followed, so a 3xx response is not isSuccessful and sendRequest
            // returns it with its own status code and body text.
            followRedirects(false)

            readTimeout(10, TimeUnit.SECONDS)
            writeTimeout(10, TimeUnit.SECONDS)
            connectTimeout(10, TimeUnit.SECONDS)
        }
        .build()

    fun buildGetRequest(
        path: String, headers: Headers?, body: Map<String, JsonPrimitive>?,
    ): Request {
        // Values are URL-encoded but keys are not; for example {q: "a b", n: 2} becomes q=a+b&n=2.
        // A null or empty map gives an empty string, and the URL then carries no ? at all.
        val urlParams = body?.entries?.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value.content, "UTF-8")}" } ?: ""

        val requestBuilder = Request.Builder()
        requestBuilder.method("GET", null)

        val mergedHeaders = Headers.Builder()
            .apply {
                addAll(DEFAULT_HEADERS)
                // Caller headers are appended after the defaults rather than replacing them, so a
                // caller-supplied User-Agent adds a second value.
                headers?.let { addAll(it) }
            }
            .build()
        requestBuilder.headers(mergedHeaders)

        return if (urlParams == "") {
            requestBuilder.url(path)
            requestBuilder.build()
        } else {
            requestBuilder.url("$path?$urlParams")
            requestBuilder.build()
        }
    }

    fun buildPostRequest(
        path: String, headers: Headers, body: Map<String, JsonPrimitive>,
    ): Request {
        // The header value must match the media type string exactly; a value with parameters such
        // as a charset falls through to the JSON branch.
        val requestBody = when (headers["Content-Type"]) {
            HttpHeaderValues.APPLICATION_JSON.toString() -> {
                Json.encodeToString(MapSerializer(String.serializer(), JsonPrimitive.serializer()), body)
                    .toRequestBody(
                        HttpHeaderValues.APPLICATION_JSON.toString().toMediaType()
                    )
            }

            HttpHeaderValues.APPLICATION_X_WWW_FORM_URLENCODED.toString() -> {
                body.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value.content, "UTF-8")}" }
                    .toRequestBody(
                        HttpHeaderValues.APPLICATION_X_WWW_FORM_URLENCODED.toString().toMediaType()
                    )
            }

            else -> {
                Json.encodeToString(MapSerializer(String.serializer(), JsonPrimitive.serializer()), body)
                    .toRequestBody(
                        HttpHeaderValues.APPLICATION_JSON.toString().toMediaType()
                    )
            }
        }

        val requestBuilder = Request.Builder()
        requestBuilder.url(path)
        val mergedHeaders = Headers.Builder()
            .apply {
                addAll(DEFAULT_HEADERS)

                // The body's media type is added before the caller headers, so a caller that also
                // sets Content-Type leaves both values in the request.
                add("Content-Type", requestBody.contentType().toString())
                addAll(headers)
            }
            .build()
        requestBuilder.headers(mergedHeaders)
        requestBuilder.method("POST", requestBody)
        return requestBuilder.build()
    }

    fun <T> sendRequest(
        request: Request,
        dataSerializer: KSerializer<T>,
    ): Resp<T> {
        val response = try {
            // execute() blocks the calling thread until a response arrives or one of the 10-second
            // timeouts fires.
            HTTP_CLIENT.newCall(request).execute()
        } catch (e: Exception) {
            return Resp(
                999,
                "request failed: [${request.method}] ${request.url}\n${e.stackTraceToString()}",
                emptyMap(),
                null,
            )
        }

        val ok = response.isSuccessful
        val body = response.body

        // Status 10000 is parsed like a successful response.
        if (!ok && response.code != 10000) {
            return Resp(
                response.code,
                body?.string() ?: "",
                response.headers.toMultimap(),
                null,
            )
        }

        if (body == null) {
            return Resp(998, "response empty", response.headers.toMultimap(), null)
        }

        // Picks the branch by the serializer's runtime class name, and the unchecked casts to T
        // depend on that match. These branches report status 200 even when the HTTP code was
        // 10000.
        return when (dataSerializer.javaClass.name) {
            ByteArraySerializer().javaClass.name -> {
                Resp(200, "OK", response.headers.toMultimap(), body.bytes() as T)
            }

            String.serializer().javaClass.name -> {
                Resp(200, "OK", response.headers.toMultimap(), body.string() as T)
            }

            else -> {
                try {
                    // Here the body must be a whole Resp envelope, so its code and message come
                    // from the JSON, not from the HTTP status.
                    Json.decodeFromString(
                        Resp.serializer(dataSerializer),
                        body.string(),
                    )
                } catch (e: Exception) {
                    // Any decoding failure becomes 997, and the body text is not kept.
                    Resp(997, "response json to dto error", response.headers.toMultimap(), null)
                }
            }
        }
    }
}
