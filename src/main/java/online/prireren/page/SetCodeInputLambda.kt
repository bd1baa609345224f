/*
 * Stores input in verifyCode only when it has at most 5 characters; a sixth is ignored.
 */
package online.prireren.page

object SetCodeInputLambda : (String) -> Unit {
    override fun invoke(it: String) {
        if (it.length <= 5) {
            verifyCode.value = it
        }
    }
}
