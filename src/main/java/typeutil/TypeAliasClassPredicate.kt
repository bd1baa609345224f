/*
 * Type predicate that is true only when the descriptor from J0().a() is a y0_2 whose b_6() is an
 * x0_2. A null descriptor gives false.
 */
package typeutil

import kotlin.reflect.jvm.internal.impl.descriptors.x0_2
import kotlin.reflect.jvm.internal.impl.descriptors.y0_2
import kotlin.reflect.jvm.internal.impl.types.o1_2

object TypeAliasClassPredicate : (o1_2) -> Boolean {
    override fun invoke(type: o1_2): Boolean {
        val desc = type.J0().a()
        return desc != null && desc is y0_2 && desc.b_6() is x0_2
    }
}
