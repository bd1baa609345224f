package online.prireren.page

object UpdateInviteCodeLambda : (String) -> Unit {
    override fun invoke(it: String) {
        // Edits longer than 10 characters are dropped, leaving inviteCode unchanged.
        if (it.length <= 10) {
            inviteCode.value = it
        }
    }
}
