/*
 * Turns a WatchProgressEntity into the two values of a prepared INSERT on watch_progress; Room's
 * insertion adapter calls bind before running the statement.
 */
package app.database;

import androidx.room.RoomDatabase;

public final class WatchProgressInsertAdapter extends androidx.room.EntityInsertionAdapter {
    @Override
    public final String createQuery() {
        // OR REPLACE deletes a row that conflicts on a unique key and inserts the new values in
        // its place, which is what gives upsert its effect.
        return "INSERT OR REPLACE INTO `watch_progress` (`vid`,`progress`) VALUES (?,?)";
    }
    public WatchProgressInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement,
                     Object value) {
        WatchProgressEntity entity = (WatchProgressEntity) value;
        // Index 1 is vid and index 2 is progress, following the column list in createQuery().
        if (entity.vid == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.vid);
        }
        statement.bindLong(2, entity.progress);
    }
}
