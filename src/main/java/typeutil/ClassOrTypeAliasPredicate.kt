/*
 * Type predicate that is true when the descriptor from J0().a() is an x0_2 or a y0_2. A null
 * descriptor gives false.
 */
package typeutil

import kotlin.reflect.jvm.internal.impl.descriptors.x0_2
import kotlin.reflect.jvm.internal.impl.descriptors.y0_2
import kotlin.reflect.jvm.internal.impl.types.o1_2

object ClassOrTypeAliasPredicate : (o1_2) -> Boolean {
    override fun invoke(type: o1_2): Boolean {
        val desc = type.J0().a()
        return desc != null && (desc is x0_2 || desc is y0_2)
    }
}
