package app.database;

import android.database.Cursor;

import androidx.compose.runtime.n3_2;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SessionDaoImpl implements SessionDao {
  public final RoomDatabase __db;

  public final SessionInsertAdapter __insertAdapterOfSessionEntity;

  public final SessionDeleteAll __preparedStmtOfClear;

  public SessionDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSessionEntity = new SessionInsertAdapter(__db);
    this.__preparedStmtOfClear = new SessionDeleteAll(__db);
  }

  @Override
  public void insert(final SessionEntity session) {
    this.__db.b();
    this.__db.c();
    try {
      this.__insertAdapterOfSessionEntity.f(session);
      this.__db.m();
    } finally {
      this.__db.k();
    }
  }

  @Override
  public void clear() {
    this.__db.b();
    // clear binds no arguments; the statement is still handed back in finally on every path.
    final b5.f_2 _stmt = this.__preparedStmtOfClear.a();
    this.__db.c();
    try {
      _stmt.r();
      this.__db.m();
    } finally {
      this.__db.k();
      this.__preparedStmtOfClear.d(_stmt);
    }
  }

  @Override
  public SessionEntity getSession() {
    final String _sql = "SELECT * FROM session WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(0, _sql);
    this.__db.b();
    final Cursor _cursor = n3_2.F(this.__db, _statement);
    try {
      final int _cursorIndexOfId = a3.e_2.p(_cursor, "id");
      final int _cursorIndexOfSession = a3.e_2.p(_cursor, "session");
      final int _cursorIndexOfExpires = a3.e_2.p(_cursor, "expires");
      final int _cursorIndexOfCreateTime = a3.e_2.p(_cursor, "create_time");
      final SessionEntity _result;
      // Returns null when no row with id 1 exists.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpSession;
        if (_cursor.isNull(_cursorIndexOfSession)) {
          _tmpSession = null;
        } else {
          _tmpSession = _cursor.getString(_cursorIndexOfSession);
        }
        final long _tmpExpires;
        _tmpExpires = _cursor.getLong(_cursorIndexOfExpires);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        // Argument order (expires, session, id, createTime) differs from the column order.
        // Swapping the two longs would still compile but store the values in the wrong fields.
        _result = new SessionEntity(_tmpExpires,_tmpSession,_tmpId,_tmpCreateTime);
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
