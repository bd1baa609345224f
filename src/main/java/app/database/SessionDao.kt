/*
 * Room access to the stored login session: insert, clear, or read.
 */
package app.database

import androidx.room.Dao

@Dao
interface SessionDao {
    fun insert(session: SessionEntity)
    fun clear()
    fun getSession(): SessionEntity?
}
