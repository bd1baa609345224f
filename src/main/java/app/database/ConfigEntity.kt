package app.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The one row of app settings; ConfigDao reads and updates the row with id 1.
 */
@Entity(tableName = "config")
data class ConfigEntity(
    @PrimaryKey @JvmField val id: Int = 1,
    @JvmField val announce: String = "",
    @JvmField val language: String = "",
)
