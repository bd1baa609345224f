/*
 * Maps p1_2 variance constants onto ProjectionVariance, with INVARIANT becoming INV; the when has
 * no else, so it must stay exhaustive.
 */
package types.context

import kotlin.reflect.jvm.internal.impl.types.p1_2

fun p1_2.toVariance(): ProjectionVariance {
    return when (this) {
            p1_2.INVARIANT -> {
                ProjectionVariance.INV
            }
            p1_2.IN_VARIANCE -> {
                ProjectionVariance.IN
            }
            p1_2.OUT_VARIANCE -> {
                ProjectionVariance.OUT
            }
    }
}
