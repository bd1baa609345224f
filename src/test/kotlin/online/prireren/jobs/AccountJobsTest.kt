/*
 * Drives the account screens through MainActivity under Robolectric: e-mail login with a captcha,
 * token login, the brightness dialog with logout, and the about page's APK download. Each test
 * launches the activity, taps nodes found by their text, and polls with runUntil until toasts,
 * screen text or stored rows match. Results are checked in three places: the session count from
 * StubServer's state page, the session row read through the DAO on a worker thread, and the id
 * held by the activity's dbViewModel.
 */
package online.prireren.jobs

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.provider.Settings
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isDialog
import online.prireren.Route
import online.prireren.StubServer
import online.prireren.page.LoginMethod
import online.prireren.page.brightnessDialogVisible
import online.prireren.page.captchaImage
import online.prireren.page.email
import online.prireren.page.getLoading
import online.prireren.page.loginType
import online.prireren.page.logoutDialogVisible
import online.prireren.page.password
import online.prireren.page.oauthToken
import online.prireren.page.oauthDomain
import online.prireren.page.verifyCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.util.concurrent.Executors

/** Login (e-mail and token), the mine page (brightness, logout) and the about page's APK update. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest : JobsTestBase() {
    /**
     * A single worker thread for DAO reads; db submits the read and blocks on get, so the query
     * runs off the calling thread and its result or exception comes back to the test.
     */
    private val io = Executors.newSingleThreadExecutor()
    private fun <T> db(read: () -> T): T = io.submit<T> { read() }.get()
    /**
     * Opens the app straight at the mine page through the startDestination extra, skipping the
     * launcher path.
     */
    private fun mine() = launch(Intent(Intent.ACTION_MAIN).putExtra("startDestination", "mine"))
    /**
     * Taps the first node whose text equals text, searching the unmerged tree so text inside
     * merged buttons is found too.
     */
    private fun tap(text: String) = compose.onAllNodes(hasText(text), useUnmergedTree = true).onFirst().performClick()
    /**
     * The i-th editable field in composition order; the forms are filled by position: e-mail or
     * token first, then password or domain, then captcha.
     */
    private fun field(i: Int) = compose.onAllNodes(hasSetTextAction())[i]
    /**
     * The stored session string, or null when no session row exists.
     */
    private fun storedSession() = db { app.component.sessionDaoProvider.get().getSession()?.session }
    /**
     * Parses the "sessions": N count from StubServer's state page; the !! throws if the page lacks
     * that field.
     */
    private fun stubSessions() = Regex("\"sessions\": (\\d+)")
        .find(URL(StubServer.base + "/__stub/state").readText())!!.groupValues[1].toInt()

    /** The login form's state is file-level, so it outlives a test; a fresh process starts empty. */
    @Before fun freshPageState() {
        // Every test starts from e-mail login; the token test switches away from it through the
        // UI.
        loginType.value = LoginMethod.EMAIL
        listOf(email, password, verifyCode, oauthToken, oauthDomain).forEach { it.value = "" }
        // An empty array means no captcha has loaded yet, which the login test waits on.
        captchaImage.value = ByteArray(0)
        logoutDialogVisible.value = false
        brightnessDialogVisible.value = false
    }

    /** Ticks the agreement by tapping its plain text (its start, before the links). */
    private fun agree() = compose.onAllNodes(hasText("I have read", substring = true), useUnmergedTree = true)
        .onFirst().performTouchInput { click(Offset(2f, 2f)) }

    @Test
    fun emailLoginWithAWrongCaptchaFailsThenWithTheRightOneStoresTheSession() {
        mine()
        runUntil { shows("More services") }
        tap("Log in")
        // The form text can appear before the captcha bytes arrive, so both are awaited before
        // typing.
        runUntil { shows("Email login") && captchaImage.value.isNotEmpty() }
        field(0).performTextInput("user@example.com")
        // The &, = and + characters have meanings in form and query encoding, so the password
        // checks that they reach the server unchanged.
        field(1).performTextInput("p&ss=w+rd")
        // zzzz is a wrong captcha, so this first attempt must end in the Login failed toast.
        field(2).performTextInput("zzzz")
        agree()
        tap("Log in")
        runUntil { ShadowToast.getTextOfLatestToast() == "Login failed" && !getLoading() && captchaImage.value.isNotEmpty() }
        // a redirect address with a query of its own: the site's reply says "?from=app&code=", no "?code="
        System.setProperty("prireren.REDIRECT_URI", "android-app://online.prireren?from=app")
        // The property is cleared in finally, so a failed wait cannot leave the redirect address
        // set for later tests in the same JVM.
        try {
            // This count is taken before the attempt, so the wait accepts only a Login failed
            // toast shown after it, not the one left by the wrong captcha.
            val toasts = ShadowToast.shownToastCount()
            // This is the same captcha text that succeeds at the end, so this attempt differs from
            // the final one only in the redirect address.
            field(2).performTextInput("abcd")
            tap("Log in")
            runUntil { ShadowToast.shownToastCount() > toasts && ShadowToast.getTextOfLatestToast() == "Login failed" && !getLoading() && captchaImage.value.isNotEmpty() }
        } finally {
            System.clearProperty("prireren.REDIRECT_URI")
        }
        field(2).performTextInput("abcd")
        tap("Log in")
        // Seeing Tester together with More services means the mine page has come back logged in.
        runUntil { ShadowToast.getTextOfLatestToast() == "Logged in" && shows("Tester") && shows("More services") }
        // Exactly one server session means the two failed attempts left none behind.
        assertEquals(1, stubSessions())
        val session = storedSession()
        assertTrue(!session.isNullOrEmpty())
        // The view model must hold the same id as the stored row, not just any non-empty id.
        scenario!!.onActivity { assertEquals(session, it.dbViewModel.sessionId) }
    }

    @Test
    fun tokenLoginStoresTheSession() {
        mine()
        runUntil { shows("More services") }
        tap("Log in")
        // More services belongs to the mine page being left, so its absence shows the login page
        // itself is showing.
        runUntil { shows("Token login") && !shows("More services") }
        tap("Token login")
        runUntil { shows("Enter your token") }
        field(0).performTextInput("tok-123")
        // The second field takes the server address; pointing it at StubServer.base keeps the
        // token login on the local server.
        field(1).performTextInput(StubServer.base)
        agree()
        tap("Log in")
        runUntil { ShadowToast.getTextOfLatestToast() == "Logged in" && shows("Tester") }
        assertEquals(1, stubSessions())
        assertTrue(!storedSession().isNullOrEmpty())
        // the server refuses this app's version (406, an exception for the caller): logging out still ends the session here
        runUntil { shows("Log out") }
        // Raising min_version makes StubServer refuse the logout request that follows.
        StubServer.control("""{"min_version": "2.0.0"}""")
        tap("Log out")
        runUntil { shows("OK") }
        tap("OK")
        // The wait is on the stored row rather than the UI: the local session must be cleared even
        // though the server call failed.
        runUntil { storedSession() == null }
    }

    @Test
    fun minePageSavesTheBrightnessAndLogsOut() {
        // WRITE_SETTINGS lets the app change the system brightness; 120 is the starting value the
        // dialog must report.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS)
        Settings.System.putInt(app.contentResolver, "screen_brightness", 120)
        launchLoggedIn(Route.MineRoute.instance)
        runUntil { shows("Tester") && shows("Log out") }
        // a new install's first dialog: the maximum is 255, and dragging the slider sets the system's brightness
        tap("Brightness")
        // The dialog shows its maximum and the current system value, 255 | 120.
        runUntil { shows("255 | 120") }
        // The slider is the node with range info inside the dialog; dragging from its centre to
        // its right edge should push the value near the maximum.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo) and hasAnyAncestor(isDialog()))
            .onFirst().performTouchInput { down(center); moveBy(Offset(20f, 0f)); moveTo(centerRight); up() }
        val dragged = { Settings.System.getInt(app.contentResolver, "screen_brightness") }
        // A value above 200 shows that the drag reached the upper range, and the label must show
        // the exact value the system now holds.
        runUntil { dragged() > 200 && shows("255 | ${dragged()}") }
        tap("OK")
        runUntil { ShadowToast.getTextOfLatestToast() == "Brightness set" }
        // The saved settings row must match the system value.
        runUntil { db { app.component.playerSettingsDaoProvider.get().getSettings()?.brightness } == dragged() }
        tap("Log out")
        runUntil { shows("OK") }
        tap("OK")
        runUntil { shows("Log in") && !shows("Tester") }
        // After logout, StubServer holds no session and the local row is gone.
        assertEquals(0, stubSessions())
        assertEquals(null, storedSession())
        // After logout the view model's id is the empty string, not null.
        scenario!!.onActivity { assertEquals("", it.dbViewModel.sessionId) }
    }

    @Test
    fun aboutPageDownloadsTheOfferedApkAndOpensTheInstaller() {
        // StubServer now offers version 9.0.0, so the about page shows the update entry.
        StubServer.control("""{"app_version": "9.0.0"}""")
        mine()
        runUntil { shows("About") }
        tap("About")
        runUntil { shows("New version available v9.0.0") }
        tap("New version available v9.0.0")
        var started: Intent? = null
        // nextStartedActivity removes one intent from the queue on each call, so the poll skips
        // any earlier intents until the installer's VIEW intent appears.
        runUntil { started = shadowOf(app).nextStartedActivity; started?.action == Intent.ACTION_VIEW }
        // The APK is expected in the app's external Downloads folder, named after the app with
        // .apk appended.
        val apk = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), app.getString(online.prireren.R.string.app_name) + ".apk")
        assertTrue(apk.length() > 0)
        assertEquals("application/vnd.android.package-archive", started!!.type)
        // The installer receives a content URI, because Android does not allow file URIs to be
        // shared with other apps.
        assertEquals("content", started!!.data!!.scheme)
        assertEquals("online.prireren.provider", started!!.data!!.authority)
        assertEquals(apk.name, started!!.data!!.lastPathSegment)
    }
}
