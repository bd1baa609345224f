/*
 * Marks classifiers and adds no members to TypeConstructorMarker.
 */
package types.context

interface ClassifierMarker : TypeConstructorMarker
