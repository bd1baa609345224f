/*
 * Room access to the one config row: insert, update announce, read.
 */
package app.database

import androidx.room.Dao

@Dao
interface ConfigDao {
    fun insert(config: ConfigEntity)
    fun updateAnnounce(announce: String)
    fun getConfig(): ConfigEntity?
}
