/*
 * Declares a single check of whether two simple type markers are equal.
 */
package types.context

interface TypeEqualityChecker {
    fun areEqualTypes(a: SimpleTypeMarker, b: SimpleTypeMarker): Boolean
}
