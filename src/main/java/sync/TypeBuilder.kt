/*
 * Declares factory methods that turn function objects, descriptors or a collection into type
 * representations, most of them nested in TypeFactory.
 */
package sync

import kotlin.collections.c0_2
import kotlin.reflect.jvm.internal.impl.types.f_2

interface TypeBuilder {
    fun createFromFunction(function: Function1<*, *>): TypeFactory.FunctionType

    fun createDefault(): TypeFactory.AnyType

    fun createEmpty(): TypeFactory.NothingType

    fun createFromSupplier(function: Function0<*>): TypeFactory.ClassType

    /**
     * Takes the same Function0 input as createFromSupplier but yields an ErrorType.
     */
    fun createFromProvider(function: Function0<*>): TypeFactory.ErrorType

    /**
     * Unlike the others, returns a TypeDescriptor built from three inputs rather than a function.
     */
    fun createFromDescriptors(typeParameters: TypeParameters, typeInfo: f_2.c, annotations: Annotations): TypeDescriptor

    fun createFromCollection(array: c0_2<*>, function0: Function0<*>): CollectionType

    fun createFromMapper(function1: Function1<*, *>): TypeFactory.ProjectionType
}
