/*
 * Click callback that sets vm.subIndex to -1 every time it is invoked.
 */
package online.prireren.player.ui

import online.prireren.player.model.MediaViewModel

class ClearSubtitleIndexAction(
    private val vm: MediaViewModel
) : () -> Unit {
    override fun invoke() { vm.subIndex = -1 }
}
