package app.database;

import androidx.room.RoomDatabase;

/**
 * OR ABORT makes an insert with an existing id fail instead of overwriting that row.
 */
public final class ConfigInsertAdapter extends androidx.room.EntityInsertionAdapter {
    @Override
    public final String c() {
        return "INSERT OR ABORT INTO `config` (`id`,`announce`,`language`) VALUES (?,?,?)";
    }
    public ConfigInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void e(b5.f_2 statement, Object value) {
        ConfigEntity entity = (ConfigEntity) value;
        // Indices follow the column order in c(): 1 id, 2 announce, 3 language.
        statement.F(1, entity.id);
        if (entity.announce == null) {
            statement.W(2);
        } else {
            statement.p(2, entity.announce);
        }
        if (entity.language == null) {
            statement.W(3);
        } else {
            statement.p(3, entity.language);
        }
    }
}
