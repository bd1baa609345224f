/*
 * Sends real API calls through the app's interceptor chain against a running StubServer, using an
 * AppComponent built by hand. Before a call, each test steers the server with control JSON or a
 * host property. It then checks the response code, the stored session and the interceptor's
 * authState flow.
 */
package online.prireren.net

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.database.SessionEntity
import app.net.AuthState
import dagger.hilt.android.internal.modules.ApplicationContextModule
import java.io.IOException
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import online.prireren.AppComponent
import online.prireren.StubServer
import online.prireren.api.model.ApiConverters
import online.prireren.player.model.PlayerModule
import online.prireren.sqlite.model.DatabaseModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A plain Application means the app's own one is not created, and setUp builds the graph instead.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EncryptingInterceptorTest {
    private lateinit var component: AppComponent

    @Before
    fun setUp() {
        // Runs before every test, so each test finds the server up.
        StubServer.start()
        // the graph the application builds (BaseApplication)
        component = AppComponent(ApiConverters(), ApplicationContextModule(ApplicationProvider.getApplicationContext()), PlayerModule(), DatabaseModule())
    }

    private val api get() = component.bangumiApiProvider.get()

    @Test
    fun configFetchDecodesConfigResp() = runBlocking {
        val resp = api.fetchConfig()
        assertEquals(200, resp.code)
        assertEquals("1.0.0", resp.data!!.app.version)
        assertTrue(resp.data!!.announce!!.msg.zh.isNotEmpty())
    }

    @Test
    fun unauthorizedClearsTheStoredSession() = runBlocking {
        val sessions = component.sessionDaoProvider.get()
        // Stores a session that expires at Long.MAX_VALUE before the call.
        withContext(Dispatchers.IO) { sessions.insert(SessionEntity(Long.MAX_VALUE, "stale")) }
        val resp = api.fetchBgmUser()
        assertEquals(401, resp.code)
        // Getting the 401 removed the stored row.
        assertNull(withContext(Dispatchers.IO) { sessions.getSession() })
        assertEquals(AuthState.Unauthorized, component.encryptingInterceptorProvider.get().authState.value)
        // Moves the main looper on 5 ms; by then the state is back to Idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
        assertEquals(AuthState.Idle, component.encryptingInterceptorProvider.get().authState.value)
    }

    @Test
    fun skewedServerTimeEmitsTimeSkewed() = runBlocking {
        // Puts the server's clock off by 600000 ms, which is ten minutes.
        StubServer.control("""{"skew_ms": 600000}""")
        val resp = api.fetchConfig()
        assertEquals(403, resp.code)
        assertEquals(AuthState.TimeSkewed, component.encryptingInterceptorProvider.get().authState.value)
    }

    @Test
    fun droppedConnectionGivesCode997() = runBlocking {
        // Nothing listens on port 1, so the connection fails; the property is cleared afterwards
        // so it cannot leak into other tests.
        System.setProperty("prireren.API_HOST", "http://127.0.0.1:1")
        try {
            assertEquals(997, component.bangumiApiProvider.get().fetchConfig().code)
        } finally {
            System.clearProperty("prireren.API_HOST")
        }
    }

    @Test
    fun tooOldClientGetsTheUpdateBody() = runBlocking {
        // Sets the server's minimum version high enough that the client counts as too old.
        StubServer.control("""{"min_version": "9.0.0"}""")
        try {
            api.fetchConfig()
            // fail throws an AssertionError, which the catch below does not take.
            fail("a 406 must throw")
        } catch (e: IOException) {
            // OkHttp hands the interceptor's ApiException on inside an IOException
            assertTrue(e.message!!.contains("online.prireren.utils.ApiException"))
            assertTrue(e.message!!.contains("app_down_page"))
        }
    }
}
