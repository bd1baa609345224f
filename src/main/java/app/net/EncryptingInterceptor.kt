/*
 * Encrypts every outgoing request in native code, sends it to a single fixed endpoint and turns
 * every reply into an HTTP 200 with a JSON body. The original URL and body go into
 * NativeSecure.encrypt; the reply is decrypted with NativeSecure.decrypt and then either enriched
 * with the response headers or wrapped in a code/msg/headers envelope. Status 401 clears the
 * stored session and 403 with a clock gap over five seconds publish a short-lived AuthState
 * through authState.
 */
package app.net

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.database.SessionDao
import config.ApiEndpoints
import io.netty.handler.codec.http.HttpHeaderValues
import java.util.Base64
import kotlin.math.abs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import online.prireren.jni.NativeSecure
import online.prireren.utils.ApiException
import online.prireren.utils.UserAgents

class EncryptingInterceptor(
    val context: Context,
    val sessionDao: SessionDao,
) : Interceptor {

    /**
     * Mutable backing flow; authState below is the read-only view handed to observers.
     */
    val _authState = MutableStateFlow<AuthState>(AuthState.Idle)
    val authState: StateFlow<AuthState> = _authState.asStateFlow()

    /**
     * Sets the state, then resets it to Idle 1 ms later on the main thread, so a later identical
     * state is a new value that StateFlow, which drops equal consecutive values, will emit again.
     */
    fun emitAuthState(state: AuthState) {
        _authState.value = state
        Handler(Looper.getMainLooper()).postDelayed({
            _authState.value = AuthState.Idle
        }, 1L)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // 1. Read request body; an empty body is sent as "{}"
        val bodyBytes = request.body?.let { body ->
            if (body.contentLength() == 0L) {
                "{}".toByteArray(Charsets.UTF_8)
            } else {
                // Copies the whole body into an okio Buffer and reads it out; an unknown length
                // (-1) also takes this path, and a missing body becomes an empty array.
                Buffer().apply { body.writeTo(this) }.readByteArray()
            }
        } ?: ByteArray(0)

        // 2. Native encrypt
        val fullUrl = request.url.toString()
        // The full original URL, query included, goes to the native encryptor because the rebuilt
        // request below replaces it with the fixed /mobile/android endpoint.
        val encrypted = NativeSecure.encrypt(context, fullUrl, bodyBytes)

        // 3. Build request: send to /mobile/android with the encrypted body
        val encryptedRequest = request.newBuilder()
            .url(ApiEndpoints.API_HOST.host + "/mobile/android")
            .method(
                request.method,
                encrypted.toRequestBody(
                    HttpHeaderValues.APPLICATION_OCTET_STREAM.toString().toMediaType(),
                ),
            )
            .header("X-Agent", UserAgents.USER_AGENT)
            .header("X-Session", sessionDao.getSession()?.session ?: "")
            .build()

        // If proceed throws, no server reply exists; a local HTTP 200 carrying {"code":997,...} is
        // returned so callers still get a Resp to parse.
        val response = try {
            chain.proceed(encryptedRequest)
        } catch (e: Exception) {
            // The call failed: answer locally with an error JSON
            val errJson = Json.encodeToString(
                mapOf("code" to JsonPrimitive(997), "msg" to JsonPrimitive("body encrypt failed")),
            )
            return Response.Builder().request(encryptedRequest).protocol(Protocol.HTTP_1_1)
                .code(200).message("OK")
                .body(errJson.toResponseBody(HttpHeaderValues.APPLICATION_JSON.toString().toMediaType())).build()
        }

        // 4. Extract response headers
        val headers = Json.encodeToJsonElement(response.headers.toMultimap())

        val responseBody = response.body
        val responseCode = response.code

        // 5. Always answer HTTP 200 — decrypt on 200, else wrap error + headers
        if (responseCode != 200) {
            // Reads and consumes the body once here, since an OkHttp body cannot be read twice.
            val failText = responseBody?.string()
            when (responseCode) {
                // Only 406 with a readable body throws ApiException carrying that text; with no
                // body it falls through to the wrapped reply.
                406 -> if (failText != null) throw ApiException(failText)
                401 -> {
                    // Clearing the session makes later requests send an empty X-Session header.
                    sessionDao.clear()
                    emitAuthState(AuthState.Unauthorized)
                }
                403 -> {
                    val serverTime = response.headers["x-server-time"]?.toLong()
                    // The gap must exceed 5000 ms: server 1_000_000 and local 1_006_000 differ by
                    // 6000, so TimeSkewed is emitted; a gap of exactly 5000 is not.
                    if (serverTime != null && abs(serverTime - System.currentTimeMillis()) > 5_000) {
                        emitAuthState(AuthState.TimeSkewed)
                    }
                }
            }
            // Every non-200 status, 401 and 403 included, ends here: a 404 becomes HTTP 200 with
            // body {"code":404,"msg":...,"headers":{...}}.
            return response.newBuilder()
                .code(200)
                .body(
                    Json.encodeToString(
                        mapOf("code" to JsonPrimitive(responseCode), "msg" to JsonPrimitive(response.message), "headers" to headers),
                    ).toResponseBody(HttpHeaderValues.APPLICATION_JSON.toString().toMediaType()),
                )
                .build()
        }

        // A 200 without a body is reported as code 998 with the headers attached.
        val finalBody = if (responseBody == null) {
            Json.encodeToString(
                mapOf("code" to JsonPrimitive(998), "msg" to JsonPrimitive("response decrypt failed"), "headers" to headers),
            ).toResponseBody(HttpHeaderValues.APPLICATION_JSON.toString().toMediaType())
        } else {
            val decrypted = NativeSecure.decrypt(context, responseBody.bytes())
            // Parses once only to classify the bytes as JSON or binary; the JSON branch parses
            // again to edit the result.
            val isJson = try {
                val raw = String(decrypted, Charsets.UTF_8)
                Json.parseToJsonElement(raw)
                true
            } catch (e: Exception) {
                false
            }
            if (isJson) {
                // JSON: inject headers into the object
                val raw = String(decrypted, Charsets.UTF_8)
                // The top-level value must be an object for .jsonObject; the copy into a mutable
                // map allows the headers key to be added.
                val obj = Json.parseToJsonElement(raw).jsonObject.toMutableMap()
                // Any headers field sent by the server is overwritten with the real response
                // headers.
                obj["headers"] = headers
                JsonObject(obj).toString().toResponseBody(HttpHeaderValues.APPLICATION_JSON.toString().toMediaType())
            } else {
                // Binary: wrap as base64
                Json.encodeToString(
                    mapOf(
                        "code" to JsonPrimitive(200),
                        "msg" to JsonPrimitive("OK"),
                        "headers" to headers,
                        "data" to JsonPrimitive(Base64.getEncoder().encodeToString(decrypted)),
                    ),
                ).toResponseBody(HttpHeaderValues.APPLICATION_JSON.toString().toMediaType())
            }
        }

        // Keeps the original response's headers and protocol; only the status and body are
        // replaced.
        return response.newBuilder().code(200).body(finalBody).build()
    }

}
