/*
 * Extension functions map Kotlin reflection objects to Java ones: a property's backing Field, a
 * function's Method, and a type's java.lang.reflect.Type. The first two return null when no match
 * is found, and javaType falls back to TypeConversions.toJavaType.
 */
package kotlin.reflect.bridge

import java.lang.reflect.Field
import java.lang.reflect.Member
import java.lang.reflect.Method
import java.lang.reflect.Type
import kotlin.reflect.jvm.internal.c0_2
import kotlin.reflect.jvm.internal.n0_2
import reflect.KFunction
import reflect.KProperty
import reflect.KType
import reflect.TypeConversions

fun KProperty<*>.javaField(): Field? {
    val property: KProperty<*> = this
    val propertyImpl = n0_2.c(property)
    if (propertyImpl != null) {
        // The backing field is resolved lazily by the property implementation
        return propertyImpl.G.invoke() as Field?
    }
    return null
}
fun KFunction<*>.javaMethod(): Method? {
    val function: KFunction<*> = this
    val caller = n0_2.a(function)?.l()
    val member: Member? = caller?.b()
    // Any member that is not a Method, such as a constructor, gives null instead of throwing.
    return member as? Method
}
fun KType.javaType(): Type {
    val type: KType = this
    val asType = (type as c0_2).m()
    if (asType != null) {
        return asType
    }
    return TypeConversions.toJavaType(type)
}
