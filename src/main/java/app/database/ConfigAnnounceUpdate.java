/*
 * Holds the reusable SQL statement that sets the announce column of the config row with id 1 from
 * one bound value.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ConfigAnnounceUpdate extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "UPDATE config SET announce = ? WHERE id = 1";
    }
    public ConfigAnnounceUpdate(RoomDatabase database) {
        super(database);
    }
}
