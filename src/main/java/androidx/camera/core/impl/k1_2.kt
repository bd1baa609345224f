package androidx.camera.core.impl

/**
 * Holds a list that serves either as a max heap of distinct ints or as a list of [j1_2] entries.
 */
class k1_2(i: Int, a: List<Any?>) {

    /**
     * When i == 1, the given list is used as is, so it must already be mutable. Any other i copies
     * it into a new ArrayList.
     */
    @JvmField
    val a: MutableList<Any?> = if (i != 1) ArrayList(a) else a as MutableList<Any?>

    /**
     * Add an unique element into the max heap.
     *
     * This does nothing if the same number is already at the top or at the end of the heap.
     */
    public fun a(element : Int)
    {
        // Only the root and the last slot are checked. An equal value deeper in the heap is still
        // added, and d() later drops all copies at once.
        if (a.isNotEmpty() && ((a[0] as Number).toInt() == element || (a[a.size-1] as Number).toInt() == element)) {
            return
        }
        var idx = a.size
        a.add(element)
        while(idx > 0) {
            // Zero-based parent index: idx 1 or 2 gives 0, and idx 3 or 4 gives 1.
            val parent = (idx + 1).ushr(1) - 1
            val midValue = (a[parent] as Number).toInt()
            // The climb stops at a parent that is greater or equal, so equal values stay below it.
            if(element <= midValue) {
                break
            }
            // The parent moves down into the gap. element is written once, where the climb ends.
            a[idx] = midValue
            idx = parent
        }
        a[idx] = element
    }

    /**
     * Check whether an entry of the given type is inside the list
     */
    fun b(cls: Class<*>): Boolean {
        for (entry in a) {
            // Matches subclasses too, unlike c(). Any entry that is not a j1_2 makes the cast
            // throw.
            if (cls.isAssignableFrom((entry as j1_2).javaClass)) {
                return true
            }
        }
        return false
    }

    /**
     * Find the entry whose class is exactly the given class
     *
     * @return first such entry inside the list else null
     */
    fun c(cls: Class<*>): j1_2? {
        for (entry in a) {
            if ((entry as j1_2).javaClass == cls) {
                return entry
            }
        }
        return null
    }

    /**
     * Retrieve and remove the largest value from the heap.
     *
     * @return largest value of the set
     */
    fun d(): Int {
        if (a.size <= 0) {
            androidx.compose.runtime.c0_2.c("Set is empty")
            throw NullPointerException()
        }
        val maxFreq = (a[0] as Number).toInt()
        // Remove all instances of maxFreq from the heap
        while (!a.isEmpty() && (a[0] as Number).toInt() == maxFreq) {
            // Pop the max element of the heap
            a[0] = a[a.size-1]
            // With one element, slot 0 is overwritten with itself and then removed. The list
            // becomes empty and the outer loop ends.
            a.removeAt(a.size-1)
            val size = a.size
            var i = 0
            // Only indices below size/2 have a left child. For size 5, half is 2, so i is 0 or 1.
            val half = size.ushr(1)
            while (i < half) {
                val midValue = (a[i] as Number).toInt()
                // This equals 2i + 1; i = 1 gives 3.
                val left = (i + 1).shl(1) - 1
                val leftValue = (a[left] as Number).toInt()
                val right = left + 1
                if (right < size) {
                    val rightValue = (a[right] as Number).toInt()
                    // The right child wins only when strictly greater; on a tie the left child is
                    // used.
                    if (rightValue > leftValue) {
                        if(rightValue > midValue) {
                            a[i] = rightValue
                            a[right] = midValue
                            i = right
                            continue
                        }
                        break
                    }
                }
                if(leftValue <= midValue) {
                    break
                }
                a[i] = leftValue
                a[left] = midValue
                i = left
            }
        }
        // The value is returned once, however many copies were removed.
        return maxFreq
    }
}
