/*
 * Stores player settings as one row in player_settings, and every read and update targets id 1.
 * Booleans are written as 1 or 0 and read back as true for any nonzero value. PlayMode is stored
 * as its constant name through playModeToString and parsed back by a switch in getSettings, so the
 * two mappings must list the same names. The insert uses INSERT OR IGNORE, so a conflicting insert
 * keeps the stored settings, and the four update methods each change one column. Each write runs
 * in its own transaction and returns its shared statement in a finally block.
 */
package app.database;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import online.prireren.player.model.PlayMode;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlayerSettingsDaoImpl implements PlayerSettingsDao {
  public final RoomDatabase __db;

  // Typed as the base adapter class because the subclass assigned to it is anonymous.
  public final androidx.room.EntityInsertionAdapter __insertAdapterOfPlayerSettingsEntity;

  public final PlayerSettingsBrightnessUpdate __preparedStmtOfUpdateBrightness;

  public final PlayerSettingsBgPlayUpdate __preparedStmtOfUpdateBgPlay;

  public final PlayerSettingsSkipUpdate __preparedStmtOfUpdateSkip;

  public final PlayerSettingsPlayModeUpdate __preparedStmtOfUpdatePlayMode;

  public PlayerSettingsDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // Inline adapter that binds a PlayerSettingsEntity into the five-column INSERT returned by
    // createQuery.
    this.__insertAdapterOfPlayerSettingsEntity = new androidx.room.EntityInsertionAdapter(__db) {
      @Override
      public final String createQuery() {
        // OR IGNORE makes an insert that hits a uniqueness conflict do nothing, so the existing
        // row and its values stay as they were.
        return "INSERT OR IGNORE INTO `player_settings` (`id`,`brightness`,`bg_play`,`skip`,`play_mode`) VALUES (?,?,?,?,?)";
      }

      @Override
      public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement,
          Object value) {
        PlayerSettingsEntity entity = (PlayerSettingsEntity) value;
        // Binding indices follow the column list in createQuery(). bg_play and skip are written as 1 or 0.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.brightness);
        // Booleans become 1 or 0 here and in the update methods, matching the nonzero test in
        // getSettings.
        final int _tmp = entity.bgPlay ? 1 : 0;
        statement.bindLong(3, _tmp);
        final int _tmp_1 = entity.skip ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        // The mode is stored as its name text; a null playMode turns into a null string and is
        // bound as NULL.
        final String _tmp_2 = playModeToString(entity.playMode);
        if (_tmp_2 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_2);
        }
      }
    };
    this.__preparedStmtOfUpdateBrightness = new PlayerSettingsBrightnessUpdate(__db);
    this.__preparedStmtOfUpdateBgPlay = new PlayerSettingsBgPlayUpdate(__db);
    this.__preparedStmtOfUpdateSkip = new PlayerSettingsSkipUpdate(__db);
    this.__preparedStmtOfUpdatePlayMode = new PlayerSettingsPlayModeUpdate(__db);
    new PlayerSettingsDeleteAll(__db);
  }

  // Maps each PlayMode constant to the text kept in play_mode, for example MODE_LOOP to
  // "MODE_LOOP", and maps null to null so callers can bind SQL NULL. Both the insert adapter and
  // updatePlayMode use it, and the names must match the cases in getSettings or stored rows will
  // fail to parse.
  public static String playModeToString(final PlayMode playMode) {
    if (playMode == null) {
      return null;
    }
    switch (playMode) {
      case MODE_AUTO:
        return "MODE_AUTO";
      case MODE_LIST:
        return "MODE_LIST";
      case MODE_LOOP:
        return "MODE_LOOP";
      case MODE_PAUSE:
        return "MODE_PAUSE";
      default:
        // Reached only by a PlayMode constant that is not listed above; the exception propagates,
        // so the calling write stores nothing.
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + playMode);
    }
  }

  @Override
  public void insert(final PlayerSettingsEntity settings) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertAdapterOfPlayerSettingsEntity.insert(settings);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void updateBrightness(final int brightness) {
    this.__db.assertNotSuspendingTransaction();
    // acquire lends out this DAO's shared statement; release in the finally block returns it after
    // endTransaction so the next call can reuse it.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateBrightness.acquire();
    int _argIndex = 1;
    // No range check is made, so any int brightness is stored exactly as given.
    _stmt.bindLong(_argIndex, brightness);
    this.__db.beginTransaction();
    try {
      // Without a row of id 1 the UPDATE matches nothing and raises no error, so such a row must
      // already exist for this setting to persist.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfUpdateBrightness.release(_stmt);
    }
  }

  @Override
  public void updateBgPlay(final boolean bgPlay) {
    this.__db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateBgPlay.acquire();
    int _argIndex = 1;
    // true is written as 1 and false as 0; getSettings reads any nonzero value back as true.
    final int _tmp = bgPlay ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfUpdateBgPlay.release(_stmt);
    }
  }

  @Override
  public void updateSkip(final boolean skip) {
    this.__db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateSkip.acquire();
    int _argIndex = 1;
    // Same 1 or 0 encoding as bg_play, so getSettings reads it back with the same nonzero test.
    final int _tmp = skip ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfUpdateSkip.release(_stmt);
    }
  }

  @Override
  public void updatePlayMode(final PlayMode playMode) {
    this.__db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdatePlayMode.acquire();
    int _argIndex = 1;
    final String _tmp = playModeToString(playMode);
    // A null playMode becomes SQL NULL, which getSettings reads back as a null PlayMode.
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfUpdatePlayMode.release(_stmt);
    }
  }

  @Override
  public PlayerSettingsEntity getSettings() {
    final String _sql = "SELECT * FROM player_settings WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "brightness");
      final int _cursorIndexOfBgPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "bg_play");
      final int _cursorIndexOfSkip = CursorUtil.getColumnIndexOrThrow(_cursor, "skip");
      final int _cursorIndexOfPlayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "play_mode");
      final PlayerSettingsEntity _result;
      // Only the first row is read; with no row of id 1 the method returns null instead of
      // throwing.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpBrightness;
        _tmpBrightness = _cursor.getInt(_cursorIndexOfBrightness);
        final boolean _tmpBgPlay;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBgPlay);
        // Any nonzero stored value counts as true: 1 reads as true, 0 as false.
        _tmpBgPlay = _tmp != 0;
        final boolean _tmpSkip;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSkip);
        _tmpSkip = _tmp_1 != 0;
        final PlayMode _tmpPlayMode;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfPlayMode);
        // A null string here gives a null PlayMode rather than an error.
        if (_tmp_2 == null) {
          _tmpPlayMode = null;
        } else {
          switch (_tmp_2) {
            case "MODE_PAUSE":
              _tmpPlayMode = PlayMode.MODE_PAUSE;
              break;
            case "MODE_AUTO":
              _tmpPlayMode = PlayMode.MODE_AUTO;
              break;
            case "MODE_LIST":
              _tmpPlayMode = PlayMode.MODE_LIST;
              break;
            case "MODE_LOOP":
              _tmpPlayMode = PlayMode.MODE_LOOP;
              break;
            default:
              // Stored text that matches no case, such as a misspelled mode name, makes
              // getSettings throw; the finally block still closes the cursor and releases the
              // query.
              throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(_tmp_2));
          }
        }
        _result = new PlayerSettingsEntity(_tmpId,_tmpBrightness,_tmpBgPlay,_tmpSkip,_tmpPlayMode);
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
