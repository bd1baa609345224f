package online.prireren.jobs

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import online.prireren.BaseApplication
import online.prireren.MainActivity
import online.prireren.Route
import online.prireren.StubServer
import app.database.SessionEntity
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.robolectric.Shadows.shadowOf

/** Starts MainActivity against the stand-ins and lets it run; the job tests extend it. */
abstract class JobsTestBase {
    @get:Rule val compose = createEmptyComposeRule()
    protected var scenario: ActivityScenario<MainActivity>? = null

    @Before fun setUp() = StubServer.start()
    @After fun tearDown() {
        scenario?.close()
        // one process holds one media session per id: release this app's before the next test's
        app.component.mediaSessionProvider.get().release()
        // and stop this app's player, whose thread would otherwise keep feeding the next test's UI
        app.component.playerProvider.get().release()
    }

    protected val app get() = ApplicationProvider.getApplicationContext<BaseApplication>()

    protected fun launch(intent: Intent? = null) {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        scenario = ActivityScenario.launch(
            (intent ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setClass(context, MainActivity::class.java)
        )
    }

    /** A returning user's session (the stand-in's token account), stored in the app's session row. */
    protected fun storeStubSession(): String {
        val c = URL(StubServer.base + "/mobile/android").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("X-Agent", "test/1.0.0")
        c.outputStream.use { it.write("${StubServer.base}/bgm/access_token\n{\"code\":\"tok-123\"}".toByteArray()) }
        val sid = Regex("session=([^;]+)").find(c.getHeaderField("Set-Cookie"))!!.groupValues[1]
        val sessions = app.component.sessionDaoProvider.get()
        Executors.newSingleThreadExecutor().submit { sessions.insert(SessionEntity(System.currentTimeMillis() + 86_400_000, sid)) }.get()
        return sid
    }

    /**
     * Starts the app logged in and opens [route] once the app holds the stored session, as a
     * returning user does: a page asked before then goes out without it, and its 401 logs out.
     */
    protected fun launchLoggedIn(route: Route, vararg args: String) {
        val sid = storeStubSession()
        launch(Intent(Intent.ACTION_MAIN).putExtra("startDestination", "home"))
        runUntil { var held: String? = null; scenario!!.onActivity { held = it.dbViewModel.sessionId }; held == sid }
        scenario!!.onActivity { route.navigate(it.navigation, *args) }
    }

    /**
     * Lets the app run (its requests go to the stand-in on real threads) until [done] or 20 s. The
     * host's clock moves on with Compose's (so the player's clock runs) unless [hostClock] is false.
     */
    protected fun runUntil(hostClock: Boolean = true, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            compose.mainClock.advanceTimeBy(100)
            if (hostClock) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) else shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        val texts = compose.onAllNodes(hasText("", substring = true), useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        throw AssertionError("the screen never got there; it shows: $texts")
    }

    protected fun shows(text: String) = compose.onAllNodes(hasText(text, substring = true), useUnmergedTree = true)
        .fetchSemanticsNodes().isNotEmpty()
}
