package online.prireren

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.isRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): runs the app in its host, Robolectric, the way a user starts it —
 * the launcher intent, or the deep link given as -Dstart.uri — against the stand-in server, then
 * prints the texts on the screen and writes a screenshot (-Dstart.png, default target/screen.png).
 * -Dstart.seconds is how long it lets the app run first (default 6).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        StubServer.start()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val uri = System.getProperty("start.uri").orEmpty()
        val intent = if (uri.isEmpty()) Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        else Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        ActivityScenario.launch<MainActivity>(intent.setClass(context, MainActivity::class.java)).use { scenario ->
            val end = System.currentTimeMillis() + (System.getProperty("start.seconds") ?: "6").toLong() * 1000
            while (System.currentTimeMillis() < end) {
                compose.mainClock.advanceTimeBy(100)
                // the host's clock moves on too, so the player's clock runs
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(100)
            }
            compose.waitForIdle()
            println("=== screen texts ===")
            // the activity's window, then any dialog above it (the screenshot is the activity's window)
            val roots = compose.onAllNodes(isRoot(), useUnmergedTree = true)
            roots.fetchSemanticsNodes().forEach { printTexts(it, 0) }
            val png = File(System.getProperty("start.png") ?: "target/screen.png")
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                png.outputStream().use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
            }
            println("=== screenshot: " + png.absolutePath)
        }
    }

    private fun printTexts(node: SemanticsNode, depth: Int) {
        val texts = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
        val description = node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
        if (!texts.isNullOrBlank() || !description.isNullOrBlank()) {
            println("  ".repeat(depth) + listOfNotNull(texts, description?.let { "[$it]" }).joinToString(" "))
        }
        node.children.forEach { printTexts(it, depth + 1) }
    }
}
