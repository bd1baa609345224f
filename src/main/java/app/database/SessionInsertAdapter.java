/*
 * Turns a SessionEntity into the four values of a prepared INSERT on the session table; Room's
 * insertion adapter calls bind just before running the statement.
 */
package app.database;

import androidx.room.RoomDatabase;

public final class SessionInsertAdapter extends androidx.room.EntityInsertionAdapter {
    @Override
    public final String createQuery() {
        // With OR ABORT, inserting over a row that conflicts on a unique key raises an error
        // instead of replacing it.
        return "INSERT OR ABORT INTO `session` (`id`,`session`,`expires`,`create_time`) VALUES (?,?,?,?)";
    }
    public SessionInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object value) {
        SessionEntity entity = (SessionEntity) value;
        // Indices follow createQuery(): 1 id, 2 session, 3 expires, 4 createTime. Only session is nullable
        // here.
        statement.bindLong(1, entity.id);
        if (entity.session == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.session);
        }
        // The two time values are bound as longs with no conversion, so they are stored exactly as
        // the entity holds them.
        statement.bindLong(3, entity.expires);
        statement.bindLong(4, entity.createTime);
    }
}
