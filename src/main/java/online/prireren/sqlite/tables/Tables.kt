package online.prireren.sqlite.tables

import app.database.ConfigEntity
import app.database.PlayerSettingsEntity
import app.database.SessionEntity
import app.database.WatchProgressEntity

// The table classes under the names AppDatabase lists; they are the app.database entities.
typealias DBConfigDto = ConfigEntity
typealias DBSessionDto = SessionEntity
typealias DBPlayerSettingsDto = PlayerSettingsEntity
typealias DBWatchProgressDto = WatchProgressEntity
