/*
 * Holds the reusable SQL statement that writes the skip column of the player_settings row with id
 * 1 from one bound value.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PlayerSettingsSkipUpdate extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "UPDATE player_settings SET skip = ? WHERE id = 1";
    }
    public PlayerSettingsSkipUpdate(RoomDatabase database) {
        super(database);
    }
}
