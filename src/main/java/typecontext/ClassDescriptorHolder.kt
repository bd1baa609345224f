/*
 * Receiver holder that also exposes the class descriptor it stands for.
 */
package typecontext

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor

interface ClassDescriptorHolder : ReceiverHolder {
  val classDescriptor: ClassDescriptor
}
