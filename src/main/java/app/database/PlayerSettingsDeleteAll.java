/*
 * Holds a reusable SQL statement that deletes every row of player_settings; it takes no bound
 * parameters.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PlayerSettingsDeleteAll extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM player_settings";
    }
    public PlayerSettingsDeleteAll(RoomDatabase database) {
        super(database);
    }
}
