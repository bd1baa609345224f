package app.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The last played position of one video, in milliseconds.
 */
@Entity(tableName = "watch_progress")
data class WatchProgressEntity(
    @PrimaryKey @JvmField val vid: String,
    @JvmField val progress: Long,
)
