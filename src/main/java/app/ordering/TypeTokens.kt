/*
 * Holds one shared anonymous-subclass instance, exposed to Java as a static field through
 * @JvmField.
 */
package app.ordering

import kotlin.reflect.jvm.internal.impl.descriptors.a_2
import kotlin.reflect.jvm.internal.impl.load.java.l_2

object TypeTokens {
    @JvmField
    val pairType = object : a_2.a_3<l_2>() {}
}
