package online.prireren.composable

import online.prireren.player.model.MediaViewModel

internal class ShowDialogIfCollectedAction(
    private val mediaViewModel: MediaViewModel,
) : () -> Unit {
    override fun invoke() {
        // The dialog opens only after fetchCollectionStatus has marked the collection as ready.
        if (mediaViewModel.xBgmSeasonSub.ready) {
            showScoreEditor.value = true
        }
    }
}
