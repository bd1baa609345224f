/*
 * Declares the Room database over four entity tables at schema version 1, with one abstract DAO
 * getter per table that AppDatabase_Impl implements.
 */
package online.prireren.sqlite

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.Database
import androidx.room.RoomDatabase
import app.database.ConfigDao
import app.database.PlayerSettingsDao
import app.database.SessionDao
import app.database.WatchProgressDao
import online.prireren.sqlite.tables.DBConfigDto
import online.prireren.sqlite.tables.DBPlayerSettingsDto
import online.prireren.sqlite.tables.DBSessionDto
import online.prireren.sqlite.tables.DBWatchProgressDto

/**
 * With exportSchema false no schema file is written at build time; changing version or entities
 * also means updating the matching DDL, Delegate version and validation in AppDatabase_Impl.
 */
@Database(
    entities = [
        DBConfigDto::class,
        DBSessionDto::class,
        DBPlayerSettingsDto::class,
        DBWatchProgressDto::class
    ],
    version = 1,
    exportSchema = false
)
@StabilityInferred(parameters = 0)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getConfigDao(): ConfigDao
    abstract fun getSessionDao(): SessionDao
    abstract fun getPlayerSettingsDao(): PlayerSettingsDao
    abstract fun getWatchProgressDao(): WatchProgressDao

}
