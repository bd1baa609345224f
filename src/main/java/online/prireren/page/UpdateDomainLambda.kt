package online.prireren.page

object UpdateDomainLambda : (String) -> Unit {
    override fun invoke(it: String) {
        // Replaces whatever oauthDomain held with the latest text; an empty string is also stored.
        oauthDomain.value = it
    }
}
