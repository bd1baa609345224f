package online.prireren.page

object UpdateTokenLambda : (String) -> Unit {
    override fun invoke(it: String) {
        // Replaces whatever oauthToken held with the latest text; an empty string is also stored.
        oauthToken.value = it
    }
}
