/*
 * Holds a reusable SQL statement that removes every row from the config table and takes no
 * parameters.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ConfigDeleteAll extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM config";
    }
    public ConfigDeleteAll(RoomDatabase database) {
        super(database);
    }
}
