package online.prireren.page

object SubtitleTextSetter : (String) -> Unit {
    override fun invoke(it: String) {
        // Replaces whatever tokenSecret held with the latest text; an empty string is also stored.
        tokenSecret.value = it
    }
}
