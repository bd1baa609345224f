/*
 * Regex replace transform dropping square brackets: "[a]" becomes "a".
 */
package online.prireren.page

object BracketStripper : (MatchResult) -> String {
    override fun invoke(mr: MatchResult): String {
        return mr.value.replace("\\[|\\]".toRegex(), "")
    }
}
