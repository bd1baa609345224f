/*
 * Receiver holder that exposes an explicit receiver type.
 */
package typecontext

import kotlin.reflect.jvm.internal.impl.types.KotlinType

interface TypeReceiver : ReceiverHolder {
  val receiverType: KotlinType
}
