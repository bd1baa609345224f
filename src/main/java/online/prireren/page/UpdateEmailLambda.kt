/*
 * Writes each new text value into email as it is, with no checks.
 */
package online.prireren.page

object UpdateEmailLambda : (String) -> Unit {
    override fun invoke(it: String) {
        email.value = it
    }
}
