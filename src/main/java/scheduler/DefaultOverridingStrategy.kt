/*
 * An OverridingStrategy whose no-member and override hooks do nothing, while addMembers keeps its
 * inherited behaviour.
 */
package scheduler

import kotlin.reflect.jvm.internal.impl.descriptors.b_2

object DefaultOverridingStrategy : OverridingStrategy() {
    override fun handleNoMember(member: b_2) {
    }

    override fun handleOverride(overridden: b_2, overriding: b_2) {
    }
}
