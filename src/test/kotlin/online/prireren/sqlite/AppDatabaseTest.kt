/*
 * Opens the Room database under the app's file name, writes the rows a first start writes, and
 * applies some updates. It then closes and reopens the file to check that every value comes back.
 * Each open builds a new instance on the same file, so the second half reads only what reached
 * storage.
 */
package online.prireren.sqlite

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.database.ConfigEntity
import app.database.PlayerSettingsEntity
import app.database.SessionEntity
import app.database.WatchProgressEntity
import online.prireren.player.model.PlayMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    /**
     * Main-thread queries are allowed because the test calls the DAOs directly on its own thread.
     */
    private fun open(): AppDatabase =
        Room.databaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java, "prireren.online.db")
            .allowMainThreadQueries().build()

    @Test
    fun firstStartRowsAreReadBackAndUpdatesSurviveReopen() {
        var db = open()
        // A new file has no config row yet.
        assertNull(db.getConfigDao().getConfig())
        // the rows MainActivity writes on the first start
        db.getConfigDao().insert(ConfigEntity())
        db.getPlayerSettingsDao().insert(PlayerSettingsEntity())
        // The row read back equals a default ConfigEntity, field by field.
        assertEquals(ConfigEntity(), db.getConfigDao().getConfig())
        assertEquals(PlayMode.MODE_AUTO, db.getPlayerSettingsDao().getSettings()!!.playMode)

        db.getConfigDao().updateAnnounce("7")
        db.getPlayerSettingsDao().updateBrightness(120)
        db.getPlayerSettingsDao().updatePlayMode(PlayMode.MODE_LOOP)
        db.getSessionDao().insert(SessionEntity(123L, "abc"))
        db.getWatchProgressDao().upsert(WatchProgressEntity("v1", 1000))
        // An upsert on the same key keeps only the later value, 2000.
        db.getWatchProgressDao().upsert(WatchProgressEntity("v1", 2000))
        db.close()

        // Reopening reads from the file, not from the closed instance.
        db = open()
        assertEquals("7", db.getConfigDao().getConfig()!!.announce)
        val settings = db.getPlayerSettingsDao().getSettings()!!
        assertEquals(120, settings.brightness)
        assertEquals(PlayMode.MODE_LOOP, settings.playMode)
        // a second first-start insert keeps the stored settings (OR IGNORE)
        db.getPlayerSettingsDao().insert(PlayerSettingsEntity())
        assertEquals(120, db.getPlayerSettingsDao().getSettings()!!.brightness)
        val session = db.getSessionDao().getSession()!!
        assertEquals("abc", session.session)
        assertEquals(123L, session.expires)
        assertEquals(2000L, db.getWatchProgressDao().getProgress("v1")!!.progress)
        // A key that was never written gives null.
        assertNull(db.getWatchProgressDao().getProgress("v2"))
        // clear removes the only session, so the read that follows is null.
        db.getSessionDao().clear()
        assertNull(db.getSessionDao().getSession())
        db.close()
    }
}
