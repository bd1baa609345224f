/*
 * Exposes loadFunction as a two-argument callable reference object. invoke passes a deserializer
 * and a FunctionProto to the deserializer's e method. name, owner and signature describe the
 * member being referenced.
 */
package kotlin.reflect.bridge

import metadata.FunctionProto
import kotlin.jvm.internal.c0_2
import kotlin.jvm.internal.h_2
import kotlin.reflect.jvm.internal.impl.descriptors.s0_2
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.z_2
import app.fn.Func2
import reflect.KDeclarationContainer

object LoadFunctionReference : h_2(2), Func2<z_2, FunctionProto, s0_2> {
    override val name: String
        get() = "loadFunction"

    override fun getOwner(): KDeclarationContainer = c0_2.a(z_2::class.java)

    override fun getSignature(): String =
        "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"

    /**
     * Returns the deserializer's result unchanged, with no caching or null check here.
     */
    override fun invoke(deserializer: z_2, proto: FunctionProto): s0_2 {
        return deserializer.e(proto)
    }
}
