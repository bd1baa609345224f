/*
 * Lets a String property read a JSON string, number or boolean by taking the raw content of the
 * JSON primitive. A decoder that is not JSON falls back to decodeString, and writing always emits
 * a string.
 */
package serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonPrimitive

/**
 * A String field that also reads a JSON number (e.g. `"volume": 12` as "12").
 */
object LenientStringSerializer : KSerializer<String> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("serializer.LenientString", PrimitiveKind.STRING)

    /**
     * jsonPrimitive throws on an object or array.
     */
    override fun deserialize(decoder: Decoder): String =
        if (decoder is JsonDecoder) decoder.decodeJsonElement().jsonPrimitive.content
        else decoder.decodeString()

    /**
     * A value read from a number is written back as a quoted string, for example 12 becomes "12".
     */
    override fun serialize(encoder: Encoder, value: String) = encoder.encodeString(value)
}
