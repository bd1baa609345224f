package online.prireren.composable

internal object HideDialogAction : () -> Unit {
    override fun invoke() {
        // Closes the details dialog opened by ShowDialogIfCollectedAction.
        detailVisibleState.value = false
    }
}
