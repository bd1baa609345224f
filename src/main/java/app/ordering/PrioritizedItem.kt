package app.ordering

abstract class PrioritizedItem : Comparable<PrioritizedItem> {
    abstract val sortKey: SortKey
    /**
     * Called from compareTo on every tied comparison, so one sort may call it repeatedly.
     */
    abstract fun tieBreak()

    final override operator fun compareTo(other: PrioritizedItem): Int {
        val primary = sortKey.compareTo(other.sortKey)
        // On a tie tieBreak() runs for its side effect only; the result stays 0
        if (primary == 0) tieBreak()
        return primary
    }
}
