package online.prireren.page

/**
 * Singleton for getting the entry count.
 */
object EntryCountProvider : () -> Int {
    override fun invoke(): Int {
        // Reads historyEntries on every invoke; nothing is stored in this object.
        return historyEntries.entries.size
    }
}
