/*
 * Room access to the single player settings row: insert it, change one setting at a time, or read
 * it back.
 */
package app.database

import androidx.room.Dao
import online.prireren.player.model.PlayMode

@Dao
interface PlayerSettingsDao {
    fun insert(settings: PlayerSettingsEntity)
    fun updateBrightness(brightness: Int)
    fun updateBgPlay(bgPlay: Boolean)
    fun updateSkip(skip: Boolean)
    fun updatePlayMode(playMode: PlayMode)
    fun getSettings(): PlayerSettingsEntity?
}
