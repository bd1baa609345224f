/*
 * A single shared callback that does nothing when invoked.
 */
package online.prireren.player.ui

object NoOpAction : () -> Unit {
    override operator fun invoke() {}
}
