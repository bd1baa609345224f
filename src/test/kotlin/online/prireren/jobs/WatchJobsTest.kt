/*
 * Drives the watch page through the real activity, opened by deep link or through launchLoggedIn,
 * and checks it against what StubServer answers. UI steps go through Compose semantics on the
 * unmerged tree, either by exact text or by tapping at a character position taken from a node's
 * own text layout. State is then checked in the activity's MediaViewModel, in the navigation back
 * stack, or by calling the API again with io. Each test must launch before any query, and
 * closePanels runs after every test.
 */
package online.prireren.jobs

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import online.prireren.Route
import online.prireren.StubServer
import online.prireren.composable.showScoreEditor
import online.prireren.composable.showSeasonPanel
import online.prireren.composable.showFollowStatusDialog
import online.prireren.player.model.MediaViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The watch page (J12): introduction, follow/reaction/score, comments, and its own 401 path. */
@RunWith(RobolectricTestRunner::class)
class WatchJobsTest : JobsTestBase() {
    /**
     * Used twice: as a substring to find Dave's comment node, and in spoilerColor to find the span
     * that covers the hidden text.
     */
    private val SPOILER = "她最后回到了星星上"
    /**
     * A getter, so each launch gets a new Intent.
     */
    private val deepLink get() = Intent(Intent.ACTION_VIEW, Uri.parse("bgmol://watch/sm1e01-000000000"))
    /**
     * Resolved on each use, so it always comes from the current app's component.
     */
    private val api get() = app.component.bangumiApiProvider.get()

    // the panels' flags are top-level state: close them for the tests that follow
    @After fun closePanels() {
        showSeasonPanel.value = false
        showScoreEditor.value = false
        showFollowStatusDialog.value = false
    }

    @Test
    fun introductionListsTheSeasonsAndTheSeasonPanelPlaysAnEpisode() {
        launch(deepLink)
        // exactly counts exact matches, so == 1 also rules out the two copies of the title that
        // show once the second season is open.
        runUntil { exactly("星屑のメロディ") == 1 && shows("夜空のステージ") }
        // both seasons are main ones (type 0), the first one is complete
        assertEquals(2, exactly("Main"))
        assertEquals(0, exactly("Movie"))
        // These three checks all belong to the first, complete season.
        assertEquals(true, shows("Finished") && shows("Vol. 03") && shows("流れ星"))
        // the second season's heading opens its panel; a cell there plays that episode
        compose.onAllNodes(hasText("Main"), useUnmergedTree = true)[1].performScrollTo().performClick()
        // hasText matches the whole text by default, so the trailing newline matches only the
        // panel's episode cell and not the season heading with the same words.
        runUntil { exactly("夜空のステージ\n") == 1 }
        compose.onAllNodes(hasText("夜空のステージ\n"), useUnmergedTree = true).onFirst().performScrollTo().performClick()
        // Waits on both the model's chosen episode and the second season's title shown twice.
        runUntil { model().xThisEp.vid == "sm2e02-000000000" && exactly("星屑のメロディ 第2期") == 2 }
        assertEquals(1002, model().xThisSeason.id)
    }

    @Test
    fun followReactionAndScoreReachTheStandInAndShowItsAnswer() {
        launchLoggedIn(Route.WatchRoute.instance, "sm1e01-000000000")
        // Follow is tapped only once both subscriptions have loaded; the pair's second value is a
        // Boolean here.
        runUntil { model().xBgmSeasonSub.ready && model().xBgmEpisodeSub.second && exactly("Follow") == 1 }
        tap("Follow")
        runUntil { exactly("Following") == 1 }
        // collection() reads the status back from StubServer: Follow stores 3.
        assertEquals(3, collection().status)
        tap("Following")
        runUntil { shows("On hold") }
        tap("On hold")
        // Picking an entry both closes the chooser and sets status 4 in the model.
        runUntil { model().xBgmSeasonSub.status == 4 && !shows("On hold") }
        assertEquals(4, collection().status)

        tap("Watched")
        runUntil { model().xBgmEpisodeSub.first == 2 }
        // Reads the episode's status back from StubServer for subject 1001 and episode 100101; it
        // matches the 2 the model shows.
        assertEquals(2, io { api.bgmProcess(mapOf("subject_id" to JsonPrimitive(1001), "ep_id" to JsonPrimitive(100101))) }.data!!.status)

        compose.onAllNodes(hasText("Details"), useUnmergedTree = true).onFirst().performClick()
        runUntil { shows("Tap a star to rate") }
        tap("Tap a star to rate")
        runUntil { shows("Send") }
        // 30 dp in px, taking the screen to be 360 dp wide: a 1080 px wide screen gives 1080 / 360
        // × 30 = 90 px.
        val star = (30 * app.resources.displayMetrics.widthPixels / 360f)
        // A star is a clickable square node whose side is within 1 px of that size.
        val stars = compose.onAllNodes(SemanticsMatcher("a 30 dp star") {
            SemanticsActions.OnClick in it.config && it.size.width == it.size.height && abs(it.size.width - star) <= 1
        }, useUnmergedTree = true)
        assertEquals(5, stars.fetchSemanticsNodes().size)
        // The fourth star; the assertion below expects it to be stored as 8.
        stars[3].performClick()
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("好听")
        tap("Send")
        // Waits for both the toast and the editor closing, so the read-back comes after the save.
        runUntil { ShadowToast.getTextOfLatestToast() == "Rated" && !shows("Send") }
        assertEquals(8 to "好听", collection().let { it.stars to it.comment })
    }

    @Test
    fun commentsTabShowsRepliesAndRevealsASpoilerOnTap() {
        launchLoggedIn(Route.WatchRoute.instance, "sm1e01-000000000")
        // The tab's label carries the comment count, so it is matched as a substring below.
        runUntil { shows("Comments 3") }
        compose.onAllNodes(hasText("Comments", substring = true), useUnmergedTree = true).onFirst().performClick()
        runUntil { shows("Carol") && shows(SPOILER) }
        // Dave's comment opens with a spoiler, hidden (text in its background colour) until tapped
        val spoiler = compose.onAllNodes(hasText(SPOILER, substring = true), useUnmergedTree = true).onFirst()
        // Hidden means the span's text colour is this grey.
        assertEquals(Color(0xFF555555), spoilerColor(spoiler.fetchSemanticsNode()))
        // the tap lands where the comment's own layout puts a character of the spoiler (the host's
        // text metrics are not real, so this spoiler opens its comment: offset 0 is always found)
        val layout = mutableListOf<TextLayoutResult>()
        // The action fills the list with the node's current text layout.
        spoiler.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layout)
        // The spoiler's start within the node's joined text, in the same offsets the layout uses.
        val start = text(spoiler.fetchSemanticsNode()).indexOf(SPOILER)
        // The y of the first spoiler character's box centre.
        val y = layout[0].getBoundingBox(start).center.y
        // Scans x from 0 in 0.25 px steps across the layout and takes the first point whose
        // character offset falls inside the spoiler; first throws if none does.
        val x = generateSequence(0f) { it + 0.25f }.takeWhile { it < layout[0].size.width }
            .first { layout[0].getOffsetForPosition(Offset(it, y)) in start until start + SPOILER.length }
        spoiler.performTouchInput { click(Offset(x, y)) }
        // Revealed means the span's text turns white.
        runUntil { spoilerColor(spoiler.fetchSemanticsNode()) == Color.White }
        // a tap on Carol's comment starts her row's tap handler; a refresh brings the comments in
        // another order: Dave's moves to that row, hidden there, and the same tap reveals it
        tapChar(compose.onAllNodes(hasText("作画", substring = true), useUnmergedTree = true).onFirst(), 0)
        // Keeps item 0 and swaps items 1 and 2, so Dave's comment moves into the row Carol's had.
        scenario!!.onActivity { it.mediaViewModel.xComments = it.mediaViewModel.xComments.let { c -> c.copy(list = listOf(c.list[0], c.list[2], c.list[1])) } }
        runUntil { spoilerColor(spoiler.fetchSemanticsNode()) == Color(0xFF555555) }
        // spoiler is looked up again on each use, so the same local (x, y) lands on Dave's comment
        // in its new row.
        spoiler.performTouchInput { click(Offset(x, y)) }
        runUntil { spoilerColor(spoiler.fetchSemanticsNode()) == Color.White }
        // the oldest comment, below: its replies, one answering the other
        compose.onAllNodes(hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange), useUnmergedTree = true)
            .onLast().performScrollToNode(hasText("抱歉抱歉", substring = true))
        assertEquals(true, shows("她其实是星星") && shows("Bob: 别剧透啊！看看官网") && shows("Alice Reply @Bob: 抱歉抱歉"))
        // a tap on Bob's reply text starts its row's tap handler; a refresh drops Bob's reply: the
        // first reply row is Alice's now, and a tap on her name opens her page
        tapChar(compose.onAllNodes(hasText("Bob: 别剧透啊", substring = true), useUnmergedTree = true).onFirst(), 6)
        // Drops the first reply, Bob's, from each comment that has exactly two replies.
        scenario!!.onActivity { it.mediaViewModel.xComments = it.mediaViewModel.xComments.let { c -> c.copy(list = c.list.map { i -> if (i.reply.size == 2) i.copy(reply = i.reply.drop(1)) else i }) } }
        runUntil { !shows("Bob: 别剧透啊") }
        tapChar(compose.onAllNodes(hasText("Alice Reply @Bob", substring = true), useUnmergedTree = true).onFirst(), 0)
        var url: String? = null
        // Reads the back stack on the main thread each round until a "url" argument appears.
        runUntil { scenario!!.onActivity { url = it.navigation.currentBackStackEntry?.arguments?.getString("url") }; url != null }
        assertEquals(StubServer.base + "/user/2", url)
    }

    @Test
    fun sessionlessWatchPageOpensLoginWhenInfoNeedsASession() {
        StubServer.control("""{"need_login": true}""")
        launch(deepLink)
        runUntil { shows("Log in") }
        scenario!!.onActivity { assertEquals("login", it.navigation.currentDestination?.route) }
        assertEquals("", model().vid)
    }

    /**
     * onActivity runs its block before it returns, so the local is set by the time it is read.
     */
    private fun model(): MediaViewModel {
        var model: MediaViewModel? = null
        scenario!!.onActivity { model = it.mediaViewModel }
        return model!!
    }

    private fun exactly(text: String) =
        compose.onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().size

    /**
     * Clicks the centre of character i's box in the node's first text layout; the point is local
     * to the node.
     */
    private fun tapChar(node: SemanticsNodeInteraction, i: Int) {
        val layout = mutableListOf<TextLayoutResult>()
        node.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layout)
        node.performTouchInput { click(layout[0].getBoundingBox(i).center) }
    }

    /**
     * Clicks the first node whose whole text equals the given text.
     */
    private fun tap(text: String) = compose.onAllNodes(hasText(text), useUnmergedTree = true).onFirst().performClick()

    /**
     * Runs the suspend call on its own thread and blocks the test until it ends; a failure comes
     * back wrapped by get().
     */
    private fun <T> io(block: suspend () -> T): T =
        Executors.newSingleThreadExecutor().submit<T> { runBlocking { block() } }.get()

    /** The season's collection as the stand-in holds it for the logged-in account. */
    private fun collection() = io { api.fetchCollection(mapOf("subject_id" to JsonPrimitive(1001))) }.data!!

    /**
     * Joins every text part of the node into one string.
     */
    private fun text(node: androidx.compose.ui.semantics.SemanticsNode): String =
        node.config[SemanticsProperties.Text].joinToString("") { it.text }

    /**
     * Finds the span that covers the spoiler's first character and has a background set, and
     * returns its text colour; first throws if no such span exists.
     */
    private fun spoilerColor(node: androidx.compose.ui.semantics.SemanticsNode): Color {
        val string: AnnotatedString = node.config[SemanticsProperties.Text].first()
        val at = string.text.indexOf(SPOILER)
        return string.spanStyles.first { it.start <= at && at < it.end && it.item.background != Color.Unspecified }.item.color
    }
}
