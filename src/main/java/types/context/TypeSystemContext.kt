/*
 * Declares what a type system supplies to code that works only through the marker interfaces. It
 * covers tests on constructors and types, access to arguments, parameters, supertypes and bounds,
 * and builders for simple, intersection and nullable types. Because it extends
 * TypeEqualityChecker, areEqualTypes belongs to the same contract. Several members come in pairs,
 * such as a count with an indexed getter, or a list getter with a per-item getter.
 */
package types.context

import java.util.ArrayList
import kotlin.reflect.jvm.internal.impl.descriptors.y0_2
import kotlin.reflect.jvm.internal.impl.types.e1_2
import kotlin.reflect.jvm.internal.impl.types.g1_2
import kotlin.reflect.jvm.internal.impl.types.i0_2
import kotlin.reflect.jvm.internal.impl.types.j0_2
import kotlin.reflect.jvm.internal.impl.types.o1_2
import kotlin.reflect.jvm.internal.impl.types.v_2

interface TypeSystemContext : TypeEqualityChecker {
    fun isIntersection(type: TypeConstructorMarker): Boolean

    fun captureFromArguments(type: CapturableTypeMarker): e1_2

    fun addSubtypeConstraint(a: SimpleTypeMarker, b: TypeConstructorMarker)

    fun isStarProjection(type: TypeArgumentMarker): Boolean

    fun getArguments(type: KotlinTypeMarker): List<TypeArgumentMarker>

    fun isError(type: KotlinTypeMarker): Boolean

    fun getTypeParameterDescriptor(type: ClassifierMarker): y0_2

    fun isStubType(type: KotlinTypeMarker): Boolean

    /**
     * Builds a simple type from a simple type and a captured type constructor, such as one
     * returned by getTypeConstructorOf.
     */
    fun createSimpleType(type: SimpleTypeMarker, b: CapturedTypeConstructorMarker): j0_2

    fun isDenotable(type: TypeConstructorMarker): Boolean

    fun getTypeConstructorOf(type: CapturedTypeMarker): CapturedTypeConstructorMarker

    fun getClassifierType(type: FlexibleTypeMarker): i0_2

    /**
     * Returns a ProjectionVariance, whose toString gives in, out or an empty string, so the result
     * can be printed directly.
     */
    fun getVariance(type: TypeParameterMarker): ProjectionVariance

    fun getParameters(type: TypeConstructorMarker): List<TypeParameterMarker>

    fun isPrimitiveType(type: KotlinTypeMarker): Boolean

    /**
     * Takes a ServiceComponent, which getListOfArguments returns and TypeProjectionList
     * implements, so a count can be read without a concrete List.
     */
    fun getArgumentCountOf(type: ServiceComponent): Int

    fun isNothing(type: SimpleTypeMarker): Boolean

    fun getProjectionKind(type: CapturedTypeMarker): o1_2

    fun isMarkedNullable(type: SimpleTypeMarker): Boolean

    fun asFlexible(type: KotlinTypeMarker): v_2

    fun isSingleClassifier(type: SimpleTypeMarker): Boolean

    /**
     * Takes an ArrayList with an unspecified element type, so the compiler does not check that it
     * holds type markers.
     */
    fun createIntersection(types: ArrayList<*>): o1_2

    fun createTypeChecker(type: CapturedTypeMarker): kotlin.reflect.jvm.internal.impl.types.checker.i_2

    fun getLowerBoundIfFlexible(type: KotlinTypeMarker): g1_2

    fun upperBound(type: KotlinTypeMarker): j0_2

    fun isDynamic(type: TypeConstructorMarker): Boolean

    fun getDeclarationOf(type: SimpleTypeMarker): kotlin.reflect.jvm.internal.impl.types.y0_2

    fun getSupertypes(type: SimpleTypeMarker): Collection<KotlinTypeMarker>

    fun withNullability(type: SimpleTypeMarker, nullable: Boolean): j0_2

    fun getProjectionOfArgument(type: TypeArgumentMarker): o1_2

    /**
     * Returns a CapturedTypeMarker, which getTypeConstructorOf, getProjectionKind and
     * isCapturedArgument accept.
     */
    fun getTypeArgumentsOf(type: SimpleTypeMarker): CapturedTypeMarker

    fun getSupertypeCount(type: KotlinTypeMarker): Int

    fun getClassifierSimpleType(type: FlexibleTypeMarker): j0_2

    fun getDefaultType(type: FlexibleTypeMarker): j0_2

    fun isRawType(type: SimpleTypeMarker): Boolean

    fun getSubtypeContext(type: SimpleTypeMarker): kotlin.reflect.jvm.internal.impl.types.checker.b_2

    fun isPrimitiveArray(type: TypeConstructorMarker): Boolean

    fun getTypeWithoutAnnotations(type: KotlinTypeMarker): KotlinTypeMarker

    /**
     * Indexed counterpart of getArgumentCountOf, reading the same ServiceComponent.
     */
    fun getArgumentAt(type: ServiceComponent, index: Int): TypeArgumentMarker

    fun createFromAnnotation(type: AnnotatedTypeMarker): j0_2

    fun isTypeAliasExpansion(type: TypeConstructorMarker): Boolean

    fun matchesParameter(type: TypeParameterMarker, b: TypeConstructorMarker): Boolean

    fun getProjectionOfLower(type: KotlinTypeMarker): o1_2

    fun getSubtypeTypeBound(type: SimpleTypeMarker): kotlin.reflect.jvm.internal.impl.types.o_2

    fun getLowerSimpleType(type: KotlinTypeMarker): SimpleTypeMarker

    fun getParameterCount(type: TypeConstructorMarker): Int

    /**
     * Indexed counterpart of getParameters, used with getParameterCount on the same constructor.
     */
    fun getParameterAt(type: TypeConstructorMarker, index: Int): TypeParameterMarker

    fun isInlineClassType(type: KotlinTypeMarker): Boolean

    /**
     * Returns the same type as getVariance, but reads it from an argument instead of a parameter.
     */
    fun getArgumentVariance(type: TypeArgumentMarker): ProjectionVariance

    fun isTypeVariableType(type: TypeConstructorMarker): Boolean

    fun isIntegerLiteral(type: SimpleTypeMarker): Boolean

    /**
     * Like getArgumentOfType, but accepts only SimpleTypeMarker inputs.
     */
    fun getArgumentFromType(type: SimpleTypeMarker, index: Int): TypeArgumentMarker

    fun isCapturedArgument(type: CapturedTypeMarker): Boolean

    fun getUpperBounds(type: TypeConstructorMarker): Collection<KotlinTypeMarker>

    fun isFunctionType(type: TypeConstructorMarker): Boolean

    fun isCapturedFlag(type: SimpleTypeMarker): Boolean

    fun isBuiltinFunctionalType(type: SimpleTypeMarker): Boolean

    fun getArgumentOfType(type: KotlinTypeMarker, index: Int): TypeArgumentMarker

    fun getClassOfType(type: KotlinTypeMarker): TypeConstructorMarker

    fun areEqualClasses(a: TypeConstructorMarker, b: TypeConstructorMarker): Boolean

    fun isCapturedSubtype(type: CapturedTypeMarker): Boolean

    fun getUnwrappedType(type: KotlinTypeMarker): SimpleTypeMarker

    /**
     * Returns a ServiceComponent rather than a List; read it through getArgumentCountOf and
     * getArgumentAt.
     */
    fun getListOfArguments(type: SimpleTypeMarker): ServiceComponent

    fun isDefinitelyNotNullType(type: KotlinTypeMarker): Boolean
}
