/*
 * Implements AppDatabase by building the SQLite open helper and serving one lazily built DAO per
 * table. Room's RoomOpenHelper drives the delegate: createAllTables on a new file,
 * onValidateSchema to check each table against the expected columns and indices, and onOpen to
 * hand the database to the invalidation tracker and the registered callbacks. clearAllTables
 * empties every table in one transaction, then checkpoints and vacuums. The four table names recur
 * in the DDL, drop, validation, tracker and clear code, so all of these must change together.
 */
package online.prireren.sqlite

import android.os.Build
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.database.ConfigDao
import app.database.ConfigDaoImpl
import app.database.PlayerSettingsDao
import app.database.PlayerSettingsDaoImpl
import app.database.SessionDao
import app.database.SessionDaoImpl
import app.database.WatchProgressDao
import app.database.WatchProgressDaoImpl

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's lazy is synchronized by default, so each DAO is built once on first access and shared
   * by every caller of this database instance.
   */
  private val _configDao: Lazy<ConfigDao> = lazy {
    ConfigDaoImpl(this)
  }

  private val _sessionDao: Lazy<SessionDao> = lazy {
    SessionDaoImpl(this)
  }

  private val _playerSettingsDao: Lazy<PlayerSettingsDao> = lazy {
    PlayerSettingsDaoImpl(this)
  }

  private val _watchProgressDao: Lazy<WatchProgressDao> = lazy {
    WatchProgressDaoImpl(this)
  }

  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Delegate(1) carries the schema version and must equal the version in the @Database
    // annotation on AppDatabase.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(1) {
      override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `config` (`id` INTEGER NOT NULL, `announce` TEXT NOT NULL, `language` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // create_time is the only column with a default, and the validation below expects the same
        // "CURRENT_TIMESTAMP" default text, so the DDL and the check must change together.
        db.execSQL("CREATE TABLE IF NOT EXISTS `session` (`id` INTEGER NOT NULL, `session` TEXT NOT NULL, `expires` INTEGER NOT NULL, `create_time` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, PRIMARY KEY(`id`))")
        // The unique index makes a second row with the same session text fail on insert, and the
        // session validation below expects this index by name.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_session_session` ON `session` (`session`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `player_settings` (`id` INTEGER NOT NULL, `brightness` INTEGER NOT NULL, `bg_play` INTEGER NOT NULL, `skip` INTEGER NOT NULL, `play_mode` TEXT NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `watch_progress` (`vid` TEXT NOT NULL, `progress` INTEGER NOT NULL, PRIMARY KEY(`vid`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The hash stored here must be the same string as the first hash passed to RoomOpenHelper;
        // Room compares the stored value on later opens to detect a changed schema. INSERT OR
        // REPLACE keeps a single row under the fixed id.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '354ef5af7dde527ad31f1d5b95ee86bd')")
      }

      override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `config`")
        db.execSQL("DROP TABLE IF EXISTS `session`")
        db.execSQL("DROP TABLE IF EXISTS `player_settings`")
        db.execSQL("DROP TABLE IF EXISTS `watch_progress`")
        // Callbacks run only after all four drops, so onDestructiveMigration listeners see an
        // empty schema; a null callback list skips notification.
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      // mDatabase is assigned before the invalidation tracker starts and before user onOpen
      // callbacks run, so code in those callbacks can use the database.
      override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      // Builds the expected TableInfo for each table, reads the actual one with read(db, name),
      // and returns on the first mismatch, so at most one table is reported per failure. The
      // message shows the expected and found descriptions one after the other.
      override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsConfig: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        // Column arguments are name, SQL type, not-null flag, primary key position (1 for the key,
        // 0 otherwise) and default value text; they must match the CREATE TABLE statement above
        // exactly.
        _columnsConfig.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConfig.put("announce", TableInfo.Column("announce", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConfig.put("language", TableInfo.Column("language", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysConfig: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesConfig: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoConfig: TableInfo = TableInfo("config", _columnsConfig, _foreignKeysConfig,
            _indicesConfig)
        val _existingConfig: TableInfo = read(db, "config")
        if (!_infoConfig.equals(_existingConfig)) {
          return RoomOpenHelper.ValidationResult(false, """
              |config(online.prireren.sqlite.tables.DBConfigDto).
              | Expected:
              |""".trimMargin() + _infoConfig + """
              |
              | Found:
              |""".trimMargin() + _existingConfig)
        }
        val _columnsSession: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
        _columnsSession.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("session", TableInfo.Column("session", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("expires", TableInfo.Column("expires", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The default is compared as text, so the DDL must keep the exact string
        // "CURRENT_TIMESTAMP" or validation fails.
        _columnsSession.put("create_time", TableInfo.Column("create_time", "INTEGER", true, 0,
            "CURRENT_TIMESTAMP", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSession: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesSession: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        // Expected unique ascending index on the session column; its name has to match the one
        // created in createAllTables.
        _indicesSession.add(TableInfo.Index("index_session_session", true,
            listOf("session"), listOf("ASC")))
        val _infoSession: TableInfo = TableInfo("session", _columnsSession, _foreignKeysSession,
            _indicesSession)
        val _existingSession: TableInfo = read(db, "session")
        if (!_infoSession.equals(_existingSession)) {
          return RoomOpenHelper.ValidationResult(false, """
              |session(online.prireren.sqlite.tables.DBSessionDto).
              | Expected:
              |""".trimMargin() + _infoSession + """
              |
              | Found:
              |""".trimMargin() + _existingSession)
        }
        val _columnsPlayerSettings: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        _columnsPlayerSettings.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayerSettings.put("brightness", TableInfo.Column("brightness", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayerSettings.put("bg_play", TableInfo.Column("bg_play", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayerSettings.put("skip", TableInfo.Column("skip", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlayerSettings.put("play_mode", TableInfo.Column("play_mode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPlayerSettings: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPlayerSettings: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPlayerSettings: TableInfo = TableInfo("player_settings", _columnsPlayerSettings,
            _foreignKeysPlayerSettings, _indicesPlayerSettings)
        val _existingPlayerSettings: TableInfo = read(db, "player_settings")
        if (!_infoPlayerSettings.equals(_existingPlayerSettings)) {
          return RoomOpenHelper.ValidationResult(false, """
              |player_settings(online.prireren.sqlite.tables.DBPlayerSettingsDto).
              | Expected:
              |""".trimMargin() + _infoPlayerSettings + """
              |
              | Found:
              |""".trimMargin() + _existingPlayerSettings)
        }
        val _columnsWatchProgress: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
        _columnsWatchProgress.put("vid", TableInfo.Column("vid", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWatchProgress.put("progress", TableInfo.Column("progress", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWatchProgress: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesWatchProgress: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoWatchProgress: TableInfo = TableInfo("watch_progress", _columnsWatchProgress,
            _foreignKeysWatchProgress, _indicesWatchProgress)
        val _existingWatchProgress: TableInfo = read(db, "watch_progress")
        if (!_infoWatchProgress.equals(_existingWatchProgress)) {
          return RoomOpenHelper.ValidationResult(false, """
              |watch_progress(online.prireren.sqlite.tables.DBWatchProgressDto).
              | Expected:
              |""".trimMargin() + _infoWatchProgress + """
              |
              | Found:
              |""".trimMargin() + _existingWatchProgress)
        }
        // Reached only when all four tables match, which lets the open continue.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "354ef5af7dde527ad31f1d5b95ee86bd", "2be7880aa587632358c62dd0ab2a534d")
    // The helper gets its context, file name and open callback from the configuration, so the
    // factory supplied there decides how the file is actually opened.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
        .callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * No shadow tables or views exist, so the tracker watches just the four plain tables; queries
   * observing other names would not be invalidated.
   */
  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "config", "session",
        "player_settings", "watch_progress")
  }

  override fun clearAllTables() {
    // Deleting rows and running VACUUM block, so calling this on the main thread fails before any
    // change is made.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    val _supportsDeferForeignKeys: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE")
      }
      super.beginTransaction()
      if (_supportsDeferForeignKeys) {
        // Deferring foreign key checks until commit lets tables be emptied in any order without
        // violating references in between.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE")
      }
      _db.execSQL("DELETE FROM `config`")
      _db.execSQL("DELETE FROM `session`")
      _db.execSQL("DELETE FROM `player_settings`")
      _db.execSQL("DELETE FROM `watch_progress`")
      // Without this mark endTransaction rolls back, so an exception in any DELETE leaves every
      // table unchanged.
      super.setTransactionSuccessful()
    } finally {
      // endTransaction runs in finally so the transaction is always closed, even when a DELETE
      // throws.
      super.endTransaction()
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE")
      }
      // The full checkpoint copies write-ahead log pages back into the main file so that VACUUM
      // can then reclaim the freed space.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller is still
      // inside an outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps each DAO to an empty list, meaning none of them needs a type converter.
   */
  override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(ConfigDao::class.java, emptyList())
    _typeConvertersMap.put(SessionDao::class.java, emptyList())
    _typeConvertersMap.put(PlayerSettingsDao::class.java, emptyList())
    _typeConvertersMap.put(WatchProgressDao::class.java, emptyList())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set because the database declares no auto-migration specs.
   */
  override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> =
        HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  override
      /**
       * Returns an empty list, so moving off version 1 relies on migrations supplied elsewhere.
       */
      fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each getter reads the lazy holder, so repeated calls return the same DAO instance.
   */
  public override fun getConfigDao(): ConfigDao = _configDao.value

  public override fun getSessionDao(): SessionDao = _sessionDao.value

  public override fun getPlayerSettingsDao(): PlayerSettingsDao = _playerSettingsDao.value

  public override fun getWatchProgressDao(): WatchProgressDao = _watchProgressDao.value
}
