package app.database;

import androidx.room.RoomDatabase;

/**
 * OR REPLACE: a row that clashes on a unique key is deleted and this one written, which lets
 * upsert overwrite.
 */
public final class WatchProgressInsertAdapter extends androidx.room.EntityInsertionAdapter {
    @Override
    public final String c() {
        return "INSERT OR REPLACE INTO `watch_progress` (`vid`,`progress`) VALUES (?,?)";
    }
    public WatchProgressInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void e(b5.f_2 statement,
                     Object value) {
        WatchProgressEntity entity = (WatchProgressEntity) value;
        // Index 1 is vid and index 2 is progress, following the column list in c().
        if (entity.vid == null) {
            statement.W(1);
        } else {
            statement.p(1, entity.vid);
        }
        statement.F(2, entity.progress);
    }
}
