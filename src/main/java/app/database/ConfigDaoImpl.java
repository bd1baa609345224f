/*
 * Reads and writes the config table, which every query here treats as a single row with id 1. Each
 * write runs in a Room transaction that is marked successful only after its statement runs, so an
 * exception skips that step and endTransaction rolls the change back. updateAnnounce borrows the
 * shared UPDATE statement, binds the value and hands it back in its finally block. getConfig turns
 * the first row of its cursor into a ConfigEntity, or returns null when no row with id 1 exists.
 */
package app.database;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigDaoImpl implements ConfigDao {
  public final RoomDatabase __db;

  public final ConfigInsertAdapter __insertAdapterOfConfigEntity;

  public final ConfigAnnounceUpdate __preparedStmtOfUpdateAnnounce;

  public ConfigDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfConfigEntity = new ConfigInsertAdapter(__db);
    this.__preparedStmtOfUpdateAnnounce = new ConfigAnnounceUpdate(__db);
    new ConfigLanguageUpdate(__db);
    new ConfigDeleteAll(__db);
  }

  @Override
  public void insert(final ConfigEntity config) {
    // Room throws here if this blocking call is made inside a suspending transaction, before any
    // work starts.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertAdapterOfConfigEntity.insert(config);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void updateAnnounce(final String announce) {
    this.__db.assertNotSuspendingTransaction();
    // The statement is shared by this DAO; it stays borrowed until release in the finally block,
    // so later calls can reuse it.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateAnnounce.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, announce);
    this.__db.beginTransaction();
    try {
      // If no row has id 1, the UPDATE changes nothing and raises no error, so the announce value
      // is silently dropped.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfUpdateAnnounce.release(_stmt);
    }
  }

  @Override
  public ConfigEntity getConfig() {
    final String _sql = "SELECT * FROM config WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAnnounce = CursorUtil.getColumnIndexOrThrow(_cursor, "announce");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final ConfigEntity _result;
      // Only the first row is read; an empty result gives null rather than an exception.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpAnnounce;
        // A NULL column is mapped to a null field, so a ConfigEntity can hold null announce or
        // language.
        if (_cursor.isNull(_cursorIndexOfAnnounce)) {
          _tmpAnnounce = null;
        } else {
          _tmpAnnounce = _cursor.getString(_cursorIndexOfAnnounce);
        }
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        _result = new ConfigEntity(_tmpId,_tmpAnnounce,_tmpLanguage);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
