package app.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import online.prireren.player.model.PlayMode

/**
 * The one row of player settings (id 1); brightness is the brightness dialog's maximum, 255 on a new install.
 */
@Entity(tableName = "player_settings")
data class PlayerSettingsEntity(
    @PrimaryKey @JvmField val id: Int = 1,
    @JvmField val brightness: Int = 255,
    @ColumnInfo(name = "bg_play") @JvmField val bgPlay: Boolean = false,
    @JvmField val skip: Boolean = false,
    @ColumnInfo(name = "play_mode") @JvmField val playMode: PlayMode = PlayMode.MODE_AUTO,
)
