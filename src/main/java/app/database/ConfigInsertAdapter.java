/*
 * Turns a ConfigEntity into the three values of a prepared INSERT on the config table; Room's
 * insertion adapter calls bind before running the statement.
 */
package app.database;

import androidx.room.RoomDatabase;

public final class ConfigInsertAdapter extends androidx.room.EntityInsertionAdapter {
    @Override
    public final String createQuery() {
        // With OR ABORT, a uniqueness conflict aborts the statement with an error instead of
        // replacing the stored row.
        return "INSERT OR ABORT INTO `config` (`id`,`announce`,`language`) VALUES (?,?,?)";
    }
    public ConfigInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object value) {
        ConfigEntity entity = (ConfigEntity) value;
        // Indices follow the column order in createQuery(): 1 id, 2 announce, 3 language.
        statement.bindLong(1, entity.id);
        // Null text fields are bound as SQL NULL, which getConfig reads back as null.
        if (entity.announce == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.announce);
        }
        if (entity.language == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.language);
        }
    }
}
