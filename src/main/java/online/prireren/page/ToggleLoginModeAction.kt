package online.prireren.page

object ToggleLoginModeAction : () -> Unit {
    override fun invoke() {
        // Any value other than EMAIL becomes EMAIL, so repeated calls alternate.
        loginType = if (loginType == LoginMethod.EMAIL) {
            LoginMethod.TOKEN
        } else {
            LoginMethod.EMAIL
        }
    }
}
