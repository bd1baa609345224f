/*
 * Holds the reusable SQL statement that writes the brightness column of the player_settings row
 * with id 1 from one bound integer value.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PlayerSettingsBrightnessUpdate extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "UPDATE player_settings SET brightness = ? WHERE id = 1";
    }
    public PlayerSettingsBrightnessUpdate(RoomDatabase database) {
        super(database);
    }
}
