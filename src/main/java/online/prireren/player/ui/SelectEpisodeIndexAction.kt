package online.prireren.player.ui

import online.prireren.player.model.MediaViewModel

/**
 * Sets the chosen index; the value -1 instead highlights the header.
 */
class SelectEpisodeIndexAction(
    private val vm: MediaViewModel,
    private val idx: Int
) : () -> Unit {
    override fun invoke() { vm.subIndex = idx }
}
