package app.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The stored login session (row id 1); expires is in epoch milliseconds.
 */
@Entity(tableName = "session", indices = [Index(value = ["session"], unique = true)])
data class SessionEntity(
    @JvmField val expires: Long,
    @JvmField val session: String,
    @PrimaryKey @JvmField val id: Int = 1,
    @ColumnInfo(name = "create_time", defaultValue = "CURRENT_TIMESTAMP")
    @JvmField val createTime: Long = System.currentTimeMillis(),
)
