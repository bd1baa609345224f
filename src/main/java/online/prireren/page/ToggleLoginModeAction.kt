package online.prireren.page

/**
 * Flips loginType between EMAIL and TOKEN; any value other than EMAIL becomes EMAIL.
 */
object ToggleLoginModeAction : () -> Unit {
    override fun invoke() {
        loginType.value = if (loginType.value == LoginMethod.EMAIL) {
            LoginMethod.TOKEN
        } else {
            LoginMethod.EMAIL
        }
    }
}
