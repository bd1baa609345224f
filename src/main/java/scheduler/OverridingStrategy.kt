/*
 * A base strategy with a default addMembers that forwards to the member, plus two hooks that each
 * subclass must implement.
 */
package scheduler

import kotlin.reflect.jvm.internal.impl.descriptors.b_2

abstract class OverridingStrategy {
    open fun addMembers(member: b_2, overridden: Collection<*>) {
        member.t0(overridden)
    }

    abstract fun handleNoMember(member: b_2)

    abstract fun handleOverride(overridden: b_2, overriding: b_2)
}
