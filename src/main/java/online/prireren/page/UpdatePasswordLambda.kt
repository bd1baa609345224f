/*
 * Writes each new text value into password as it is, with no length limit.
 */
package online.prireren.page

object UpdatePasswordLambda : (String) -> Unit {
    override fun invoke(it: String) {
        password.value = it
    }
}
