/*
 * Hides the score editor by setting the shared showScoreEditor state to false.
 */
package online.prireren.composable

internal object CloseScoreEditorAction : () -> Unit {
    override fun invoke() {
        showScoreEditor.value = false
    }
}
