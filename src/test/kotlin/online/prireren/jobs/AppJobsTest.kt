/*
 * Runs the main user journeys under Robolectric: launch and the home feed, the announcement
 * dialog, a watch deep link, clock skew, search, the exception and update pages, route guards and
 * the bottom bar. Each test starts MainActivity through launch, or through an intent, then polls
 * with runUntil until the expected text, toast, route or stored value appears. StubServer.control
 * changes the server's answers partway through some tests, for example a min_version that makes
 * requests fail. The tests then check how the UI recovers. Before making a refresh fail, some
 * tests reset file-level flags such as showEmptyHint, so that a value left from earlier cannot
 * satisfy the wait.
 */
package online.prireren.jobs

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performClick
import online.prireren.StubServer
import online.prireren.utils.ApiException
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.text.TextLayoutResult
import online.prireren.page.isPlaceholderShown
import online.prireren.page.refreshing
import online.prireren.page.scheduleRefreshing
import online.prireren.page.showEmptyHint

/** The jobs, each started the way a user starts the app: MainActivity against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class AppJobsTest : JobsTestBase() {
    @Test
    fun launcherShowsTheFirstPageThenTheHomeFeed() {
        // A plain launcher start: the first page with Skip is awaited, then the feed, in that
        // order.
        launch()
        runUntil { shows("Skip") }
        runUntil { shows("星屑のメロディ") && shows("plays") }
        // a pull to refresh that the server refuses (406, an exception for the caller) ends: the spinner stops
        showEmptyHint = false
        StubServer.control("""{"min_version": "2.0.0"}""")
        // The first vertically scrollable node is the feed, and swiping it down starts a pull to
        // refresh.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange), useUnmergedTree = true)
            .onFirst().performTouchInput { swipeDown() }
        runUntil { showEmptyHint && !refreshing }
    }

    @Test
    fun announcementIsConfirmedOnceAndItsIdStoredThenACardOpensItsEpisode() {
        launch()
        runUntil { shows("Got it") }
        // a finger put down on the link word and dragged off it (a scroll, not a tap) opens nothing
        val link = compose.onAllNodes(hasText("使用说明", substring = true), useUnmergedTree = true).onFirst()
        val layout = mutableListOf<TextLayoutResult>()
        // GetTextLayoutResult fills the list with the node's laid-out text, so character offsets
        // can be mapped to pixel positions.
        link.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layout)
        val word = layout[0].layoutInput.text.text.indexOf("使用说明")
        // The vertical centre of the word's first character.
        val y = layout[0].getBoundingBox(word).center.y
        // The test scans along that line in quarter-pixel steps for the first x whose character
        // offset falls inside the four characters of the word. first throws if no x on the line
        // reaches the word.
        val x = generateSequence(0f) { it + 0.25f }.takeWhile { it < layout[0].size.width }
            .first { layout[0].getOffsetForPosition(Offset(it, y)) in word until word + 4 }
        // The finger goes down on the word, moves 300px down and lifts, which makes the gesture a
        // scroll. The dialog and the home route must be unchanged afterwards.
        link.performTouchInput { down(Offset(x, y)); moveBy(Offset(0f, 300f)); up() }
        runUntil { shows("Got it") }
        scenario!!.onActivity { assertEquals("home", it.navigation.currentDestination?.route) }
        compose.onAllNodes(hasText("Got it"), useUnmergedTree = true).onFirst().performClick()
        val config = app.component.configDaoProvider.get()
        runUntil { !shows("Got it") }
        // the id is written on the IO dispatcher after the dialog closes
        runUntil { Executors.newSingleThreadExecutor().submit<String?> { config.getConfig()?.announce }.get() == "1" }
        // the feed's first card (the newest season) opens its latest episode
        compose.onAllNodes(hasText("plays", substring = true), useUnmergedTree = true).onFirst().performClick()
        // The vid argument on the current back-stack entry must be the latest episode's id;
        // onActivity sets vid before the comparison runs.
        runUntil { scenario!!.let { s -> var vid: String? = null; s.onActivity { vid = it.navigation.currentBackStackEntry?.arguments?.getString("vid") }; vid == "mc03-00000000000" } }
    }

    @Test
    fun deepLinkOpensTheWatchPage() {
        // A bgmol URI with a watch path is handled as a deep link. Either of two titles counts,
        // because the episode title may appear in either language.
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("bgmol://watch/sm1e01-000000000")))
        runUntil { shows("はじまりの歌") || shows("开始之歌") }
    }

    @Test
    fun skewedServerClockShowsTheToast() {
        // A skew_ms of 600000 puts the server clock ten minutes away from the device's.
        StubServer.control("""{"skew_ms": 600000}""")
        launch()
        runUntil { ShadowToast.getTextOfLatestToast() == "Your device clock is off. Set the right time and try again." }
    }

    @Test
    fun searchFindsAShowByPartOfItsTitle() {
        // Opens the search page directly, then waits for its text field to exist before typing.
        launch(Intent(Intent.ACTION_MAIN).putExtra("startDestination", "search"))
        runUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("第2期")
        // A fragment of the title must find the full title.
        runUntil { shows("星屑のメロディ 第2期") }
    }

    @Test
    fun exceptionPageReportsTheTraceAndCopiesItsId() {
        // The exception page receives the trace through the errorTrace extra and reports it as
        // soon as it opens.
        launch(Intent(Intent.ACTION_MAIN).putExtra("startDestination", "exception").putExtra("errorTrace", "java.io.IOException: boom"))
        runUntil { ShadowToast.getTextOfLatestToast() == "Error reported, trace ID copied" }
        val clipboard = app.getSystemService(android.content.ClipboardManager::class.java)
        // Only checks that something non-empty was copied to the clipboard.
        assertEquals(true, clipboard!!.primaryClip!!.getItemAt(0).text.isNotEmpty())
    }

    @Test
    fun updatePageShowsTheVersionOfThe406Body() {
        launch()
        runUntil { shows("Skip") }
        // a 406's ApiException reaches the app's crash handler itself (on OkHttp's thread) and in
        // the IOException that OkHttp hands the caller: each opens the update page
        val body = "{\"version\": \"9.9.9\", \"app_down_page\": \"http://127.0.0.1/download\"}"
        // Both forms are passed in turn to the default uncaught-exception handler. Each must start
        // an activity with startDestination set to update, and the started intents are collected.
        val update = listOf(ApiException(body), java.io.IOException("canceled due to online.prireren.utils.ApiException: $body")).map {
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), it)
            // nextStartedActivity removes the intent from the queue, so each exception's intent is
            // checked on its own.
            shadowOf(app).nextStartedActivity!!.also { i -> assertEquals("update", i.getStringExtra("startDestination")) }
        }
        // The running activity is closed, and the last captured intent is launched as the system
        // would start it.
        scenario!!.close()
        launch(update.last())
        // The version on the page comes from the JSON body carried inside the exception.
        runUntil { shows("Update to 9.9.9") }
    }

    @Test
    fun routeEncodesWebUrlsAndAsksForLoginBeforeWatchingWhenConfigNeedsIt() {
        // need_login makes the config require a logged-in user before watching.
        StubServer.control("""{"need_login": true}""")
        launch()
        runUntil { shows("plays") }
        scenario!!.onActivity { activity ->
            online.prireren.Route.WatchRoute.instance.navigate(activity.navigation, "sm1e01-000000000")
            assertEquals("Please log in", ShadowToast.getTextOfLatestToast())
            assertEquals("home", activity.navigation.currentDestination?.route)
            // The address carries its own ? and & characters. The route must keep it as one url
            // argument, which reads back unchanged below.
            online.prireren.Route.WebViewRoute.instance.navigate(activity.navigation, "http://127.0.0.1/a?b=c&d=e")
            assertEquals("webview/{url}", activity.navigation.currentDestination?.route)
            assertEquals("http://127.0.0.1/a?b=c&d=e", activity.navigation.currentBackStackEntry?.arguments?.getString("url"))
        }
    }

    @Test
    fun bottomBarReachesScheduleAndHistory() {
        launch()
        // The bottom bar items are found by content description, not text.
        runUntil { compose.onAllNodes(hasContentDescription("History")).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasContentDescription("History")).onFirst().performClick()
        runUntil { shows("2024") || shows("2025") }
        compose.onAllNodes(hasContentDescription("Schedule")).onFirst().performClick()
        runUntil { shows("Mon") && shows("Sun") }
        // a pull to refresh that the server refuses (406, an exception for the caller) ends: the spinner stops
        isPlaceholderShown = false
        StubServer.control("""{"min_version": "2.0.0"}""")
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange), useUnmergedTree = true)
            .onFirst().performTouchInput { swipeDown() }
        // Passes once the placeholder shows and the schedule's refresh flag has cleared.
        runUntil { isPlaceholderShown && !scheduleRefreshing }
    }
}
