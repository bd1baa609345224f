package app.database;

import androidx.room.RoomDatabase;

/**
 * OR ABORT: inserting a session with an existing id fails instead of replacing that row.
 */
public final class SessionInsertAdapter extends androidx.room.EntityInsertionAdapter {
    @Override
    public final String c() {
        return "INSERT OR ABORT INTO `session` (`id`,`session`,`expires`,`create_time`) VALUES (?,?,?,?)";
    }
    public SessionInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void e(b5.f_2 statement, Object value) {
        SessionEntity entity = (SessionEntity) value;
        // Indices follow c(): 1 id, 2 session, 3 expires, 4 createTime. Only session is nullable
        // here.
        statement.F(1, entity.id);
        if (entity.session == null) {
            statement.W(2);
        } else {
            statement.p(2, entity.session);
        }
        statement.F(3, entity.expires);
        statement.F(4, entity.createTime);
    }
}
