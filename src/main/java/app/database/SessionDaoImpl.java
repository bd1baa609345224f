/*
 * Keeps a session record in the session table, and reads it back only from the row with id 1.
 * insert writes a SessionEntity through an INSERT OR ABORT adapter, so it fails if a conflicting
 * row already exists. clear empties the whole table, which clears the way for a new insert.
 * getSession maps the first matching row into a SessionEntity or returns null. Each write runs in
 * its own transaction that rolls back if the statement throws.
 */
package app.database;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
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
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // A conflict makes the adapter throw before setTransactionSuccessful, so endTransaction
      // rolls the insert back and the exception reaches the caller.
      this.__insertAdapterOfSessionEntity.insert(session);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void clear() {
    this.__db.assertNotSuspendingTransaction();
    // The shared DELETE statement has no parameters, so it runs as soon as it is acquired; release
    // after endTransaction returns it for reuse.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.__preparedStmtOfClear.acquire();
    this.__db.beginTransaction();
    try {
      // Removes every row, not just id 1; running it on an empty table is not an error.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public SessionEntity getSession() {
    final String _sql = "SELECT * FROM session WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSession = CursorUtil.getColumnIndexOrThrow(_cursor, "session");
      final int _cursorIndexOfExpires = CursorUtil.getColumnIndexOrThrow(_cursor, "expires");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final SessionEntity _result;
      // Only the first row is used; with no row of id 1 the result is null.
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
        // expires and create_time are read as longs with no null check, unlike the session text.
        _tmpExpires = _cursor.getLong(_cursorIndexOfExpires);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        // Arguments follow the constructor's order of expires, session, id and createTime, which
        // differs from the column order read above.
        _result = new SessionEntity(_tmpExpires,_tmpSession,_tmpId,_tmpCreateTime);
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
