/*
 * Saves and looks up a progress value for each vid in watch_progress. upsert writes through an
 * INSERT OR REPLACE adapter, so saving a vid that already has a row on a conflicting key replaces
 * that row's values. getProgress binds the vid into a parameterized SELECT and maps the first
 * matching row to a WatchProgressEntity, or returns null when none matches.
 */
package app.database;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WatchProgressDaoImpl implements WatchProgressDao {
  public final RoomDatabase __db;

  public final WatchProgressInsertAdapter __insertAdapterOfWatchProgressEntity;

  public WatchProgressDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfWatchProgressEntity = new WatchProgressInsertAdapter(__db);
  }

  @Override
  public void upsert(final WatchProgressEntity entity) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // The insert is an upsert only because the adapter's SQL uses OR REPLACE; the transaction
      // rolls back if it throws.
      this.__insertAdapterOfWatchProgressEntity.insert(entity);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public WatchProgressEntity getProgress(final String vid) {
    final String _sql = "SELECT * FROM watch_progress WHERE vid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null vid binds as NULL, and in SQL "vid = NULL" is never true, so a null vid always yields
    // a null result.
    if (vid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vid);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfVid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final WatchProgressEntity _result;
      // Only the first matching row is read; no match gives null, which callers must handle.
      if (_cursor.moveToFirst()) {
        final String _tmpVid;
        if (_cursor.isNull(_cursorIndexOfVid)) {
          _tmpVid = null;
        } else {
          _tmpVid = _cursor.getString(_cursorIndexOfVid);
        }
        final long _tmpProgress;
        // progress is read as a long with no null check.
        _tmpProgress = _cursor.getLong(_cursorIndexOfProgress);
        _result = new WatchProgressEntity(_tmpVid,_tmpProgress);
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
