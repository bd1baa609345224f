package dc

/**
 * The edition tags a show carries (`edition` in the DTOs), by the numeric id the server sends.
 */
enum class TagType(val id: Int) {
    TAG_MOVIE(1), TAG_SPECIAL(2), TAG_VOCAL_ZH(3), TAG_MOVIE_ZH(4),
    TAG_R18(5), TAG_MAINLAND(6), TAG_HMT(7), TAG_ORIGINAL(8),
}
