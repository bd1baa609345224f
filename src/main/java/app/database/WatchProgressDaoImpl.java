package app.database;

import android.database.Cursor;

import androidx.compose.runtime.n3_2;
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

  // Replacing an existing row comes from the adapter's OR REPLACE; this method does no existence
  // check of its own.
  @Override
  public void upsert(final WatchProgressEntity entity) {
    this.__db.b();
    this.__db.c();
    try {
      this.__insertAdapterOfWatchProgressEntity.f(entity);
      this.__db.m();
    } finally {
      this.__db.k();
    }
  }

  @Override
  public WatchProgressEntity getProgress(final String vid) {
    final String _sql = "SELECT * FROM watch_progress WHERE vid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.e(1, _sql);
    int _argIndex = 1;
    if (vid == null) {
      _statement.W(_argIndex);
    } else {
      _statement.p(_argIndex, vid);
    }
    this.__db.b();
    final Cursor _cursor = n3_2.F(this.__db, _statement);
    try {
      final int _cursorIndexOfVid = a3.e_2.p(_cursor, "vid");
      final int _cursorIndexOfProgress = a3.e_2.p(_cursor, "progress");
      final WatchProgressEntity _result;
      // Returns null when nothing matches; if several rows share the vid, only the first is read.
      if (_cursor.moveToFirst()) {
        final String _tmpVid;
        // vid is checked for NULL so a NULL column becomes a Java null.
        if (_cursor.isNull(_cursorIndexOfVid)) {
          _tmpVid = null;
        } else {
          _tmpVid = _cursor.getString(_cursorIndexOfVid);
        }
        final long _tmpProgress;
        _tmpProgress = _cursor.getLong(_cursorIndexOfProgress);
        _result = new WatchProgressEntity(_tmpVid,_tmpProgress);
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
