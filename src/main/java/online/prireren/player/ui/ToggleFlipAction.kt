/*
 * Each call flips settingsFlip, so two calls restore the starting value.
 */
package online.prireren.player.ui

import online.prireren.player.model.MediaViewModel

public class ToggleFlipAction(
    private val mediaViewModel: MediaViewModel
) : Function0<Unit> {
  override fun invoke() {
    mediaViewModel.settingsFlip = !mediaViewModel.settingsFlip
  }
}
