/*
 * Does nothing when invoked; usable wherever a no-argument callback is required.
 */
package online.prireren.player.ui

object BlankAction : () -> Unit { override fun invoke() {} }
