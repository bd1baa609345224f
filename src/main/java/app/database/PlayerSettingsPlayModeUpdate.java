/*
 * Holds the reusable SQL statement that sets play_mode on the player_settings row with id 1,
 * taking the mode's stored text as its one parameter.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PlayerSettingsPlayModeUpdate extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "UPDATE player_settings SET play_mode = ? WHERE id = 1";
    }
    public PlayerSettingsPlayModeUpdate(RoomDatabase database) {
        super(database);
    }
}
