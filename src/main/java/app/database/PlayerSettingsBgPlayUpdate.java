/*
 * Holds the reusable SQL statement that writes the bg_play column of the player_settings row with
 * id 1 from one bound value.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PlayerSettingsBgPlayUpdate extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "UPDATE player_settings SET bg_play = ? WHERE id = 1";
    }
    public PlayerSettingsBgPlayUpdate(RoomDatabase database) {
        super(database);
    }
}
