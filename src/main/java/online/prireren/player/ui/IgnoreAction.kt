/*
 * Callback with an empty body; calling it has no effect.
 */
package online.prireren.player.ui

object IgnoreAction : () -> Unit { override fun invoke() {} }
