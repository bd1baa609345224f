package online.prireren.player.ui

import androidx.navigation.NavHostController
import online.prireren.player.model.MediaViewModel

public class ResetAndNavigateBackAction(
    private val mediaViewModel: MediaViewModel,
    private val navigation: NavHostController
) : Function0<Boolean> {
  /**
   * Sets the three states in this fixed order, then returns whatever popBackStack() returns.
   */
  override operator fun invoke(): Boolean {
    mediaViewModel.playerSettingsMore = false
    mediaViewModel.isPIPMode = true
    mediaViewModel.isPlayerControlsShow = false
    return navigation.popBackStack()
  }
}
