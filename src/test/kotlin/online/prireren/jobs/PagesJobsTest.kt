/*
 * Tests the web page, the full image viewer and the QR scan page under Robolectric with native
 * graphics, so drawn pixels can be read back. Tests reach each page by logging in or navigating.
 * They then inspect the Android views behind Compose: the WebView, found by walking the decor
 * view; its client, called directly with hand-built requests; and the centre pixel of the drawn
 * window. The scan tests put codes made by qrCode into StandInCamera.scene and clear it in
 * finally. One also hands QrCodeAnalyzer a frame with padded rows directly. Colours are compared
 * with near, which ignores blue, against values computed from image names.
 */
package online.prireren.jobs

import android.Manifest
import android.content.pm.PackageManager
import online.prireren.Route
import org.robolectric.shadows.ShadowToast
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeWriter
import online.prireren.StubServer
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.camera.StandInCamera
import androidx.camera.core.ImageProxy
import java.nio.ByteBuffer
import online.prireren.utils.QrCodeAnalyzer

/** J15 web page, J16 full image viewer, J17 scan: each reached the way a user reaches it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PagesJobsTest : JobsTestBase() {
    @Test
    fun webPageLoadsAllowedHostsOnlyAndHidesAdImages() {
        // Logs in and opens the comments, then taps the commenter's name, which opens their page
        // in the web view.
        openComments()
        compose.onAllNodes(hasText("Alice") and hasClickAction(), useUnmergedTree = true).onFirst().performClick()
        // The route alone is not enough: the WebView must also be in the view tree before it can
        // be inspected.
        runUntil { route() == "webview/{url}" && webView() != null }
        val view = webView()!!
        val page = StubServer.base + "/user/2"
        // lastLoadedUrl is the address handed to the WebView: the commenter's page on StubServer.
        assertEquals(page, shadowOf(view).lastLoadedUrl)
        val client = view.webViewClient
        // A real WebView asks its client before following a link, and loads it only on false.
        assertTrue(client.shouldOverrideUrlLoading(view, request("https://example.com/user/2")))
        assertFalse(client.shouldOverrideUrlLoading(view, request(StubServer.base + "/subject/1")))
        // On a page whose host matches image_hidden_reg, ad images get the 1px placeholder.
        client.onPageStarted(view, page, null)
        // The ad image is answered with a GIF. The avatar returns null, which lets the WebView
        // load it normally.
        assertEquals("image/gif", client.shouldInterceptRequest(view, request(StubServer.base + "/img/ad_banner.png"))?.mimeType)
        assertNull(client.shouldInterceptRequest(view, request(StubServer.base + "/img/avatar2.png")))
    }

    @Test
    fun webPageBackWalksItsHistoryFirstThenAsksBeforeLeaving() {
        launch(Intent(Intent.ACTION_MAIN).putExtra("startDestination", "home"))
        runUntil { route() == "home" }
        scenario!!.onActivity { Route.WebViewRoute.instance.navigate(it.navigation, StubServer.base + "/help") }
        runUntil { route() == "webview/{url}" && webView() != null }
        // the user followed a link: the page has history
        shadowOf(webView()!!).pushEntryToHistory(StubServer.base + "/help")
        shadowOf(webView()!!).pushEntryToHistory(StubServer.base + "/signup")
        val back = { scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() } }
        // The first back press must call goBack on the WebView and keep the route.
        back()
        runUntil { shadowOf(webView()!!).goBackInvocations == 1 }
        assertEquals("webview/{url}", route())
        // With the history used up, the next back press asks for a confirming press instead of
        // leaving.
        back()
        runUntil { ShadowToast.getTextOfLatestToast() == "Press back again to exit" }
        assertEquals("webview/{url}", route())
    }

    @Test
    fun commentImageOpensTheViewerThatPagesToTheNextImage() {
        openComments()
        // the comment's inline images are the big clickable pictures (avatars are 30dp)
        runUntil { commentImages().size == 2 }
        // Picks an inline comment image: a clickable node with an empty description and a width
        // over 100px, which rules out the avatars.
        compose.onAllNodes(hasContentDescription("") and hasClickAction() and SemanticsMatcher("big") { it.size.width > 100 },
            useUnmergedTree = true).onFirst().performClick()
        // All three conditions must hold: the viewer route, the comment images gone, and the
        // centre pixel close to the colour expected for comment1.png.
        runUntil { route() == "full_image" && commentImages().isEmpty() && centreColour() near colourOf("comment1.png") }
        // Swiping the pager left moves to the next image, whose colour the next wait checks.
        compose.onAllNodes(hasScrollAction(), useUnmergedTree = true).onFirst().performTouchInput { swipeLeft() }
        runUntil { centreColour() near colourOf("comment2.png") }
    }

    @Test
    fun scanningAWatchLinkOpensTheWatchPage() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        launch(Intent(Intent.ACTION_MAIN).putExtra("startDestination", "home"))
        runUntil { route() == "home" && topBarIcon() != null }
        // The node id is kept, so the click finds that exact node again.
        val scan = topBarIcon()!!.id
        compose.onAllNodes(SemanticsMatcher("scan icon") { it.id == scan }, useUnmergedTree = true).onFirst().performClick()
        runUntil { route() == "scan" }
        try {
            // The scene is the picture the camera shows; finally clears it so later tests start
            // with no scene.
            StandInCamera.scene = qrCode("bgmol://watch/sm1e01-000000000")
            runUntil { route() == "watch/{vid}" }
        } finally {
            StandInCamera.scene = null
        }
        scenario!!.onActivity { assertEquals("sm1e01-000000000", it.navigation.currentBackStackEntry?.arguments?.getString("vid")) }
        runUntil { shows("はじまりの歌") || shows("开始之歌") }
        // a device whose luminance rows are padded (row stride 256 for a 240 wide frame) reads the same code
        val frame = StandInCamera.frameOf(qrCode("bgmol://watch/sm1e01-000000000"))
        val luma = frame.planes[0].buffer.let { b -> ByteArray(b.remaining()).also { b.get(it) } }
        // Copies each 240-byte row to a 256-byte stride, so row 1 starts at byte 256. The buffer
        // ends right after the last row, at 256 * 239 + 240 bytes, with no padding after it.
        val padded = ByteArray(256 * 239 + 240).also { p -> for (r in 0 until 240) System.arraycopy(luma, r * 240, p, r * 256, 240) }
        // A plane that reports stride 256, so the analyzer must skip 16 padding bytes after each
        // 240-byte row.
        val plane = object : ImageProxy.PlaneProxy {
            override fun getRowStride() = 256
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(padded)
        }
        var read: String? = null
        // The frame is delegated except for getPlanes, which returns the padded plane; the
        // callback stores the decoded text.
        QrCodeAnalyzer { text, _ -> read = text }.analyze(object : ImageProxy by frame { override fun getPlanes() = arrayOf<ImageProxy.PlaneProxy>(plane) })
        assertEquals("bgmol://watch/sm1e01-000000000", read)
    }

    @Test
    fun scanPageSaysWhenTheCameraIsRefusedAndOpensAPlainUrlInTheWebPage() {
        launch(Intent(Intent.ACTION_MAIN).putExtra("startDestination", "scan"))
        runUntil { route() == "scan" }
        // the user refuses the permission dialog
        scenario!!.onActivity { activity ->
            val request = shadowOf(activity).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        runUntil { ShadowToast.getTextOfLatestToast() == "Camera permission is needed to scan" }
        // granted on the next visit, a code with a plain address opens the web page
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Navigating again re-enters the scan page, now with the permission granted.
        scenario!!.onActivity { Route.ScanRoute.instance.navigate(it.navigation) }
        runUntil { route() == "scan" }
        try {
            StandInCamera.scene = qrCode(StubServer.base + "/help")
            // A plain http address leads to the web page route instead of the watch route.
            runUntil { route() == "webview/{url}" }
        } finally {
            StandInCamera.scene = null
        }
        scenario!!.onActivity { assertEquals(StubServer.base + "/help", it.navigation.currentBackStackEntry?.arguments?.getString("url")) }
    }

    /** Logs in (the stand-in's token account), then opens the watch page and its comments tab. */
    private fun openComments() {
        // launchLoggedIn waits until the activity holds the session before navigating, so the
        // comments load as a logged-in user.
        launchLoggedIn(Route.WatchRoute.instance, "sm1e01-000000000")
        runUntil { shows("Comments") }
        compose.onAllNodes(hasText("Comments", substring = true), useUnmergedTree = true).onFirst().performClick()
        runUntil { shows("Alice") }
    }

    /**
     * Reads the route on the activity thread through onActivity and passes it back through a local
     * variable.
     */
    private fun route(): String? {
        var route: String? = null
        scenario!!.onActivity { route = it.navigation.currentDestination?.route }
        return route
    }

    /**
     * A depth-first walk of the window's views; if several WebViews exist, the last one visited is
     * returned.
     */
    private fun webView(): WebView? {
        var found: WebView? = null
        fun walk(view: View) {
            if (view is WebView) found = view
            else if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        scenario!!.onActivity { walk(it.window.decorView) }
        return found
    }

    /**
     * A minimal main-frame GET with a gesture and no headers, enough for the client methods called
     * above.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * Clickable nodes whose content description is exactly empty, which on these pages are the
     * images.
     */
    private fun clickableImages(): List<SemanticsNode> =
        compose.onAllNodes(hasContentDescription("") and hasClickAction(), useUnmergedTree = true).fetchSemanticsNodes()

    private fun commentImages() = clickableImages().filter { it.size.width > 100 }

    /** The clickable icon at the right of the top bar (the scan icon; no avatar when logged out). */
    private fun topBarIcon() = clickableImages().filter { it.boundsInRoot.top < 60 * it.layoutInfo.density.density }
        .maxByOrNull { it.boundsInRoot.left }

    /** The colour at the middle of the screen, as drawn. */
    private fun centreColour(): Int {
        // Stays 0 if onActivity never runs the block.
        var colour = 0
        scenario!!.onActivity { activity ->
            val view = activity.window.decorView
            // Draws the whole window into a bitmap and reads its middle pixel; this relies on the
            // class's native graphics mode.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            colour = bitmap.getPixel(view.width / 2, view.height / 2)
        }
        return colour
    }

    /** The stand-in's /img/<name> picture at its centre: md5(name) shifted by the gradient. */
    private fun colourOf(name: String): Int {
        // The first two MD5 bytes of the name, read unsigned, are the red and green bases.
        val (r, g) = MessageDigest.getInstance("MD5").digest(name.toByteArray()).take(2).map { it.toInt() and 255 }
        // Adding 48 wraps within a byte, so a base of 230 gives 22. Blue is left 0 because near
        // ignores it.
        return Color.rgb((r + 48) and 255, (g + 48) and 255, 0)
    }

    /** Red and green within 16 (blue wraps around in the stand-in's gradient). */
    private infix fun Int.near(other: Int) = listOf(16, 8).all { shift ->
        kotlin.math.abs(((this shr shift) and 255) - ((other shr shift) and 255)) <= 16
    }

    /**
     * Builds a 240x240 QR bitmap for text, trying mask patterns 0 to 7 in order and keeping the
     * first one that zxing decodes back.
     */
    private fun qrCode(text: String): Bitmap {
        // a few texts (some of the stand-in's ports) give a code that zxing's own detector misses:
        // the first mask pattern that it reads is used
        val matrix = (0..7).asSequence().map { QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240, mapOf(EncodeHintType.QR_MASK_PATTERN to it)) }
            .first { m ->
                val luma = ByteArray(240 * 240) { i -> if (m[i % 240, i / 240]) 0 else -1 }
                // The matrix is turned into luminance, with index i at x = i % 240 and y = i /
                // 240, black modules as 0 and white as -1. runCatching turns a failed decode into
                // false.
                runCatching { MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(PlanarYUVLuminanceSource(luma, 240, 240, 0, 0, 240, 240, false)))) }.isSuccess
            }
        val bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)
        // Paints the matrix pixel by pixel, black for set modules and white elsewhere.
        for (x in 0 until 240) for (y in 0 until 240) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        return bitmap
    }
}
