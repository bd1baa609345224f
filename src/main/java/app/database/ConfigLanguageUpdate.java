/*
 * Holds the reusable SQL statement that sets the language column of the config row with id 1,
 * bound to one parameter.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ConfigLanguageUpdate extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "UPDATE config SET language = ? WHERE id = 1";
    }
    public ConfigLanguageUpdate(RoomDatabase database) {
        super(database);
    }
}
