package online.prireren.player.ui

/**
 * Callback that does nothing, for slots that require a handler.
 */
object NoOpAction : () -> Unit { override fun invoke() {} }
