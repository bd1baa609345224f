package online.prireren.player.ui

import online.prireren.player.model.MediaViewModel

public class ToggleSecondFlagAction(
    private val mediaViewModel: MediaViewModel
) : Function0<Unit> {
  override fun invoke() {
    val viewModel: MediaViewModel = mediaViewModel
    // Flips the flag, so two calls restore the original value.
    viewModel.settingsSkip = !viewModel.settingsSkip
  }
}
