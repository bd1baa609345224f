package online.prireren.page

object SetPasswordInputLambda : (String) -> Unit {
    override fun invoke(it: String) {
        // Edits longer than 10 characters are dropped, leaving tokenUsername unchanged.
        if (it.length <= 10) {
            tokenUsername.value = it
        }
    }
}
