/*
 * Click callback that sets vm.subIndex to the index captured at construction.
 */
package online.prireren.player.ui

import online.prireren.player.model.MediaViewModel

class SelectSubtitleIndexAction(
    private val vm: MediaViewModel,
    private val index: Int
) : () -> Unit {
    override fun invoke() { vm.subIndex = index }
}
