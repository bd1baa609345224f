package online.prireren.page

object TitleTextSetter : (String) -> Unit {
    override fun invoke(it: String) {
        // Replaces whatever tokenField held with the latest text; an empty string is also stored.
        tokenField.value = it
    }
}
