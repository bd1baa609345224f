/*
 * Holds one mutable integer count that starts at zero and gets data-class equality and copy.
 */
package counter

data class DeltaCounter(
    var count: Int = 0,
)
