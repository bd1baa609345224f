/*
 * Retrofit converter factory that picks a body converter by comparing the requested return type
 * with type arguments captured by TypeReference subclasses. For example, a call declared as
 * Resp<Any> decodes a JSON envelope and drops its data. A call declared as Resp<ByteArray> decodes
 * that data from Base64.
 */
package online.prireren.api.model

import dto.Resp
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Base64

class ApiConverters {
    val json = Json {
        ignoreUnknownKeys = true
    }

    // subclasses keep their generic argument, read back through reflection
    abstract class TypeReference<T>

    /**
     * Returns the whole body as bytes without parsing; bytes() reads it fully into memory.
     */
    class RawBodyConverter: Converter<ResponseBody, ByteArray> {
        override fun convert(value: ResponseBody): ByteArray {
            return value.bytes()
        }
    }

    class ApiResultConverter: Converter<ResponseBody, Resp<Any?>> {
        override fun convert(value: ResponseBody): Resp<Any?> {
            val json = Json {
                ignoreUnknownKeys = true
            }

            // Decodes the envelope with its data field typed as a string, ignoring unknown keys.
            val resp = json.decodeFromString(Resp.serializer(serializer<String>()), value.string())

            // Only code, msg and headers are passed on, so the decoded data never reaches the
            // caller.
            return Resp(resp.code,resp.msg,resp.headers)
        }
    }

    class Base64ResultConverter: Converter<ResponseBody, Resp<ByteArray>> {
        override fun convert(value: ResponseBody): Resp<ByteArray> {
            val json = Json {
                ignoreUnknownKeys = true
            }

            val data = json.decodeFromString(Resp.serializer(serializer<String>()), value.string())

            // A null data field gives null bytes. Otherwise the basic Base64 decoder is used,
            // which throws IllegalArgumentException on invalid input.
            val bytearray = data.data?.let {
                Base64.getDecoder().decode(it)
            }

            return Resp(data.code,data.msg, data.headers, bytearray)
        }
    }

    class ResponseConverterFactory: Converter.Factory() {

        /**
         * Each subclass's generic superclass keeps its Resp argument at runtime, and
         * responseBodyConverter reads it through actualTypeArguments[0].
         */
        class AnyResultType: TypeReference<Resp<Any>>()
        class BytesResultType: TypeReference<Resp<ByteArray>>()
        class Base64ResultType : TypeReference<Resp<ByteArray>>()
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *>? {

            /**
             * Only parameterized Resp types reach the two JSON converters. Returning null lets
             * Retrofit try the next factory.
             */
            if(type is ParameterizedType && type.rawType==Resp::class.java) {

                // For example, AnyResultType yields Resp<Object> here and BytesResultType yields
                // Resp<byte[]>.
                val anyResultJavaType = AnyResultType::class.java.genericSuperclass
                val anyResultType = (anyResultJavaType as ParameterizedType).actualTypeArguments[0]

                val bytesResultJavaType = BytesResultType::class.java.genericSuperclass
                val bytesResultType = (bytesResultJavaType as ParameterizedType).actualTypeArguments[0]


                return if(type == anyResultType) {
                    ApiResultConverter()
                }else if(type == bytesResultType){
                    Base64ResultConverter()
                }else {
                    return null
                }

            }


            /**
             * Types that are not a parameterized Resp are compared with the argument captured by
             * Base64ResultType. A match returns the raw body bytes.
             */
            val base64ResultJavaType = Base64ResultType::class.java.genericSuperclass
            val base64ResultType = (base64ResultJavaType as ParameterizedType).actualTypeArguments[0]

            return if(type==base64ResultType) {
                RawBodyConverter()
            } else
                null

        }
    }
}
