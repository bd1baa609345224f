/*
 * Lists projection variances; toString gives the keyword, and INV gives an empty string.
 */
package types.context

enum class ProjectionVariance(private final val presentation: String) {
    IN("in"),
    OUT("out"),
    INV("");

    override fun toString(): String {
        return presentation
    }
}
