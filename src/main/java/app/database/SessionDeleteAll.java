/*
 * Holds a reusable SQL statement that deletes every row of the session table and takes no
 * parameters.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SessionDeleteAll extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM session";
    }
    public SessionDeleteAll(RoomDatabase database) {
        super(database);
    }
}
