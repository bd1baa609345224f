/*
 * Receiver context bound to a class descriptor; it passes no receiver holder up, and its string
 * form shows the type before the descriptor.
 */
package typecontext

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class ClassContext(val classDescriptor: ClassDescriptor, receiverType: KotlinType) :
    ReceiverContext(receiverType, null) {

    override fun toString(): String {
        return "$type: Ctx { $classDescriptor }"
    }
}
