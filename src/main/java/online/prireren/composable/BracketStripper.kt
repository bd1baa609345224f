/*
 * Removes every square bracket from a regex match's text, so "[ab]" yields "ab".
 */
package online.prireren.composable

internal object BracketStripper : (MatchResult) -> String {
    override fun invoke(value: MatchResult): String {
        return value.value.replace("\\[|\\]".toRegex(), "")

    }

}
