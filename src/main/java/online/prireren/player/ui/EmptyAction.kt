/*
 * Invoking it has no effect; it fills any no-argument callback slot.
 */
package online.prireren.player.ui

object EmptyAction : () -> Unit { override fun invoke() {} }
