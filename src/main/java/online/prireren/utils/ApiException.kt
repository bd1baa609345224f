/*
 * Unchecked exception that can carry a message, a cause, or both.
 */
package online.prireren.utils

class ApiException : RuntimeException {

    constructor(message: String) : super(message)

    constructor(message: String, cause: Throwable) : super(message, cause)

    constructor(cause: Throwable) : super(cause)
}
