/*
 * Enumerates two login modes, EMAIL and TOKEN, with no extra data.
 */
package online.prireren.page

enum class LoginMethod {
    EMAIL,
    TOKEN,
}
