package online.prireren.player.ui

import androidx.navigation.d0_2
import online.prireren.player.model.MediaViewModel

public class ResetAndNavigateBackAction(
    private val mediaViewModel: MediaViewModel,
    private val navigation: d0_2
) : Function0<Boolean> {
  /**
   * Sets the three states in this fixed order, then returns whatever l() returns.
   */
  override operator fun invoke(): Boolean {
    mediaViewModel.setFirstState(false)
    mediaViewModel.setSecondState(true)
    mediaViewModel.setThirdState(false)
    return navigation.l()
  }
}
