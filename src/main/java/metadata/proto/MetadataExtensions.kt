/*
 * Groups the protobuf extension descriptors for reading annotation lists and values attached to
 * metadata messages of classes, constructors, functions, properties, constants, types, type
 * parameters and value parameters. Each field is typed by the message it extends and the payload
 * it yields. A caller passes one to a message's extension lookup to get, for example, a property's
 * default argument value or the annotations on a type parameter. The class holds no logic of its
 * own.
 */
package metadata.proto

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite.GeneratedExtension
import kotlin.reflect.jvm.internal.impl.protobuf.f_2
import metadata.model.AnnotationMessage
import metadata.model.ClassMessage
import metadata.model.ConstantMessage
import metadata.model.ConstructorMessage
import metadata.model.FunctionMessage
import metadata.model.PropertyMessage
import metadata.model.RequirementMessage
import metadata.model.TypeMessage
import metadata.model.TypeParameterMessage
import metadata.model.ValueParameterMessage

/**
 * Getter and setter annotations are separate extensions on the same property message, apart from
 * propertyAnnotation, so each accessor's annotations are read independently of the property's own.
 */
open class MetadataExtensions(
    val extensionRegistry: f_2,
    requirement: GeneratedExtension<RequirementMessage, Int>,
    val classAnnotation: GeneratedExtension<ClassMessage, List<AnnotationMessage>>,
    val constructorAnnotation: GeneratedExtension<ConstructorMessage, List<AnnotationMessage>>,
    val functionAnnotation: GeneratedExtension<FunctionMessage, List<AnnotationMessage>>,
    val propertyAnnotation: GeneratedExtension<PropertyMessage, List<AnnotationMessage>>,
    val propertyGetterAnnotation: GeneratedExtension<PropertyMessage, List<AnnotationMessage>>,
    val propertySetterAnnotation: GeneratedExtension<PropertyMessage, List<AnnotationMessage>>,
    val compileTimeValue: GeneratedExtension<ConstantMessage, List<AnnotationMessage>>,
    val propertyDefaultValue: GeneratedExtension<PropertyMessage, AnnotationMessage.Argument.Value>,
    val typeAnnotation: GeneratedExtension<TypeMessage, List<AnnotationMessage>>,
    val typeParameterAnnotation: GeneratedExtension<TypeParameterMessage, List<AnnotationMessage>>,
    val valueParameterAnnotation: GeneratedExtension<ValueParameterMessage, List<AnnotationMessage>>,
) {
}
