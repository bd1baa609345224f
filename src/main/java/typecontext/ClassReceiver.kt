/*
 * Wraps a class descriptor as a receiver holder whose type is the class's default type, and bases
 * equality and hashing on that descriptor alone.
 */
package typecontext

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.b_2
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class ClassReceiver(classDescriptor: b_2) :
  ReceiverHolder, ClassDescriptorHolder {

  override val classDescriptor: ClassDescriptor = classDescriptor

  val descriptor: ClassDescriptor = classDescriptor

  /**
   * Any argument that is not a ClassReceiver gives a null descriptor here, so the comparison
   * yields false.
   */
  override fun equals(other: Any?): Boolean {
    val otherDescriptor = (other as? ClassReceiver)?.classDescriptor
    return this.classDescriptor == otherDescriptor
  }

  override val type: KotlinType
    get() = classDescriptor.defaultType

  override fun hashCode(): Int {
    return classDescriptor.hashCode()
  }

  override fun toString(): String {
    return "Class{${classDescriptor.defaultType}}"
  }
}
