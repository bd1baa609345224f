/*
 * Receiver context that keeps a declaration descriptor and forwards the receiver type and optional
 * holder to ReceiverContext; its string form shows only the descriptor.
 */
package typecontext

import kotlin.reflect.jvm.internal.impl.descriptors.a_2
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class DeclarationContext(
  val declarationDescriptor: a_2,
  receiverType: KotlinType,
  receiverHolder: ReceiverHolder?,
) : ReceiverContext(receiverType, receiverHolder) {
  override fun toString(): String {
    return "Cxt { $declarationDescriptor }"
  }
}
