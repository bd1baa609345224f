/*
 * Room access to per-video play positions: upsert, or read by vid.
 */
package app.database

import androidx.room.Dao

@Dao
interface WatchProgressDao {
    fun upsert(entity: WatchProgressEntity)
    fun getProgress(vid: String): WatchProgressEntity?
}
