package app.database;

import android.database.Cursor;

import androidx.compose.runtime.n3_2;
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
    this.__db.b();
    this.__db.c();
    try {
      this.__insertAdapterOfConfigEntity.f(config);
      this.__db.m();
    } finally {
      this.__db.k();
    }
  }

  @Override
  public void updateAnnounce(final String announce) {
    this.__db.b();
    // The statement taken here is handed back in the finally block on every path, even if
    // executing it throws.
    final b5.f_2 _stmt = this.__preparedStmtOfUpdateAnnounce.a();
    int _argIndex = 1;
    _stmt.p(_argIndex, announce);
    this.__db.c();
    try {
      _stmt.r();
      this.__db.m();
    } finally {
      this.__db.k();
      this.__preparedStmtOfUpdateAnnounce.d(_stmt);
    }
  }

  @Override
  public ConfigEntity getConfig() {
    final String _sql = "SELECT * FROM config WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(0, _sql);
    this.__db.b();
    final Cursor _cursor = n3_2.F(this.__db, _statement);
    try {
      final int _cursorIndexOfId = a3.e_2.p(_cursor, "id");
      final int _cursorIndexOfAnnounce = a3.e_2.p(_cursor, "announce");
      final int _cursorIndexOfLanguage = a3.e_2.p(_cursor, "language");
      final ConfigEntity _result;
      // Returns null when no row with id 1 exists; only the first row is read.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpAnnounce;
        // announce and language are nullable; isNull is checked so a NULL column becomes a Java
        // null.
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
      _statement.f();
    }
  }
}
