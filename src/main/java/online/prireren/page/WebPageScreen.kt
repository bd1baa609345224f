/*
 * Shows a web page inside the app as a Compose screen. WebPage builds a top bar with the page
 * title, a back arrow and an overflow menu, and hosts one remembered WebView under a
 * pull-to-refresh container. WebViewFactory configures that WebView and loads the URL held in the
 * file-level pageUrl, which WebPage sets from its argument and StoreWebViewClient updates whenever
 * a page starts. The client decides which hosts may load, swaps matching image requests for a 1px
 * placeholder, and writes the title and refresh state back into Compose state.
 */
package online.prireren.page

import logger.logEvent
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.net.Uri
import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import online.prireren.LocalMediaViewModel
import online.prireren.LocalStoreViewModel
import online.prireren.Route
import online.prireren.R
import online.prireren.ui.theme.AppColors
import online.prireren.player.model.MediaViewModel
import online.prireren.store.model.StoreViewModel
import java.net.URLDecoder
import java.util.Locale

/**
 * Shared by WebPage, WebViewFactory and StoreWebViewClient: the factory loads it, onPageStarted
 * overwrites it, and shouldInterceptRequest reads its host to decide on image filtering.
 */
internal var pageUrl: String by mutableStateOf("")

@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
@Composable
fun WebPage(navHostController: NavHostController, url: String) {
    val navigation = navHostController
    val context = LocalContext.current
    val storeViewModel: StoreViewModel = LocalStoreViewModel.current
    val mediaViewModel: MediaViewModel = LocalMediaViewModel.current

    // This must be set before the factory runs, because the factory loads whatever pageUrl holds
    // when it creates the view. It is set once per page (later loads replace it in onPageStarted);
    // Route.WebViewRoute sends an http(s) URL URL-encoded, and navigation may already have decoded it.
    remember(url) {
        pageUrl = if (url.contains("://")) url
        else runCatching { URLDecoder.decode(url, "utf-8") }.getOrDefault(url)
    }

    // Filled by the client in onLoadResource and onPageFinished, and shown as the scrolling title
    // in the top bar.
    val title = remember {
        mutableStateOf("")
    }

    // One WebView per page, set up and shown by the factory, so reload, back, the menu and dispose
    // act on the displayed instance.
    val webView = remember { WebView(context) }

    // Stays true for the screen's lifetime; onDispose turns it off so the BackHandler stops
    // intercepting once the WebView is destroyed.
    val backEnabled = remember {
        mutableStateOf(true)
    }

    // Set by the first back press that has no page history left, and cleared two seconds later by
    // the posted callback.
    val backClickOnce = remember {
        mutableStateOf(false)
    }

    // Set to true only by a pull gesture and set back to false by onPageFinished. A reload from
    // the menu therefore never shows the spinner, but still resets the flag.
    val isRefreshing = remember { mutableStateOf(false) }
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing.value,
        onRefresh = {
            isRefreshing.value = true
            webView.reload()
        }
    )

    // From the "first" route it navigates to HomeRoute, because there may be nothing to pop; from
    // any other route it pops the back stack.
    val goBackRoute = {
        if (navigation.currentBackStackEntry?.destination?.route == "first")
            Route.HomeRoute.instance.navigate(navigation)
        else
            navigation.popBackStack()
    }

    // Keyed on Unit, so the check runs once when the screen enters composition, and the teardown
    // runs once when it leaves.
    DisposableEffect(Unit) {
        if (navigation.currentBackStackEntry?.destination?.route == "watch/{vid}")
            mediaViewModel.exitWatchPage(true)
        onDispose {
            backEnabled.value = false
            // destroy must come last: after it the WebView may not be used, so stopLoading and
            // clearHistory have to run first.
            webView.stopLoading()
            webView.clearHistory()
            webView.destroy()
        }
    }

    BackHandler(backEnabled.value) {
        // Page history takes priority; only when the WebView cannot go back does the double-press
        // exit logic apply.
        if (webView.canGoBack())
            webView.goBack()
        else {
            if (backClickOnce.value)
                goBackRoute()
            else {
                backClickOnce.value = true
                Toast.makeText(
                    context,
                    R.string.back_twice_exit,
                    Toast.LENGTH_SHORT
                ).show()
                // Example: a press at t=0 shows the toast, and a press at t=1s calls goBackRoute.
                // After t=2s the first press is forgotten; the handler stays on, so the page
                // history keeps working.
                Handler(android.os.Looper.getMainLooper()).postDelayed({
                    backClickOnce.value = false
                }, 2000)
            }
        }
    }

    Scaffold(
        topBar = {
            Box(
                modifier = Modifier
                    .height(50.dp)
                    .background(colorResource(id = R.color.white))
                    .drawBehind {
                        // Draws a divider along the bottom edge of the 50dp bar.
                        drawLine(
                            color = AppColors.colorScheme.surfaceVariant,
                            start = Offset(0f, size.height),
                            end = Offset(size.width, size.height)
                        )
                    },
                contentAlignment = Alignment.CenterStart
            ) {
                // The 50dp side padding matches each icon's width, 24dp plus 13dp padding on both
                // sides, so the marquee text runs between the icons instead of under them.
                Text(
                    text = title.value,
                    modifier = Modifier
                        .padding(start = 50.dp, end = 50.dp)
                        .basicMarquee(),
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center
                )
                // Overlaid on the title in the same Box; SpaceBetween pushes the back arrow to the
                // start and the menu icon to the end.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Icon(
                        imageVector = Icons.Filled.ArrowBack,
                        contentDescription = null,
                        modifier = Modifier
                            .clickable { goBackRoute() }
                            .padding(13.dp)
                    )
                    WebViewMenu(view = webView)
                }
            }
        }
    ) { scaffoldPadding ->
        Box(
            modifier = Modifier
                .padding(top = scaffoldPadding.calculateTopPadding())
                .fillMaxWidth()
                .pullRefresh(pullRefreshState)
        ) {
            // The single-item LazyColumn gives pullRefresh a scrollable child whose nested scroll
            // it can react to.
            LazyColumn(
                modifier = Modifier.fillMaxSize()
            ) {
                item {
                    // The factory runs once when the view is created and returns the remembered
                    // webView, so the screen shows the same instance that reload, back and dispose
                    // act on.
                    AndroidView(
                        factory = WebViewFactory(webView, storeViewModel, title, isRefreshing)
                    )
                }
            }
            // Declared after the LazyColumn so it is drawn on top of the page, centred at the top.
            PullRefreshIndicator(
                refreshing = isRefreshing.value,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }
}

/**
 * Used as the AndroidView factory: it ignores creating a new view and instead configures the
 * WebView it is given, then loads pageUrl.
 */
@SuppressLint("SetJavaScriptEnabled")
private class WebViewFactory(
    private val webView: WebView,
    private val storeViewModel: StoreViewModel,
    private val webTitle: MutableState<String>,
    private val isRefreshing: MutableState<Boolean>
) : (Context) -> WebView {
    override fun invoke(context: Context): WebView = webView.apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The client gets this same WebView, so its this.view and the callback's view parameter
        // refer to one instance.
        webViewClient = StoreWebViewClient(this, context, webTitle, isRefreshing, storeViewModel)
        settings.apply {
            cacheMode = WebSettings.LOAD_DEFAULT
            javaScriptEnabled = storeViewModel.config.webView.javaScript
            // Read before the assignment below, so the suffix is appended to the WebView's default
            // user agent.
            val defaultUserAgent = this@apply.userAgentString
            val language = Locale.getDefault()
            val abis = Build.SUPPORTED_ABIS.joinToString()
            // Example: "<default UA> online.prireren/1.0.0 Language/en_US ABI/arm64-v8a,
            // armeabi-v7a". joinToString separates ABIs with ", ".
            userAgentString = "$defaultUserAgent online.prireren/1.0.0 Language/${language} ABI/$abis"
        }
        // This is a static WebView setting, so the flag applies to every WebView in the process,
        // not only this one.
        WebView.setWebContentsDebuggingEnabled(
            storeViewModel.config.webView.debug
        )
        // Loads the URL that WebPage's remember(url) block stored before this factory ran.
        loadUrl(pageUrl)
    }
}

@SuppressLint("SetJavaScriptEnabled")
private class StoreWebViewClient(
    private val view: WebView,
    private val context: Context,
    private val title: MutableState<String>,
    private val isRefreshing: MutableState<Boolean>,
    private val storeViewModel: StoreViewModel
) : WebViewClient() {
    /**
     * Only navigations reach here. Returning true cancels the load in the WebView and returning
     * false lets it proceed. containsMatchIn accepts a match anywhere in the host: with a pattern
     * like "shop\\." the host "shop.x.org" matches and loads, while "x.org" is blocked.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        val host = request.url.host
        // The return inside run leaves the whole method; a URL with no host skips this block and
        // is allowed.
        host?.run {
            // Hosts matching the configured pattern load inside the WebView; all others are blocked
            val allowedHostRegex = storeViewModel.config.webView.allowedDomainReg.toRegex()
            return !allowedHostRegex.containsMatchIn(this)
        }
        return false
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        // Keeping pageUrl current makes later image filtering follow the page actually being
        // shown, not the one first opened; a null URL is stored as "".
        pageUrl = url ?: ""
    }

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        // Filtering only applies while the current page's host matches image_hidden_reg.
        val regex = storeViewModel.config.webView.imageHiddenReg.toRegex()
        val pageHost = Uri.parse(pageUrl).host ?: ""
        if (regex.containsMatchIn(pageHost)) {
            val requestUrl = Uri.parse(request.url.toString().lowercase()).path ?: ""
            // Requests whose path matches a configured pattern get a 1px placeholder image instead
            for (item in storeViewModel.config.webView.imageSuffix) {
                if (requestUrl.contains(item)) {
                    val mimeType = "image/gif"
                    val encoding = "utf-8"
                    // Each matching request opens a new stream from the raw resource, so
                    // concurrent responses never share one stream.
                    val inputStream =
                        context.resources.openRawResource(R.raw.ic_gray_1px)
                    return WebResourceResponse(mimeType, encoding, inputStream)
                }
            }
        }
        // The default implementation returns null, which lets the WebView fetch the resource
        // normally.
        return super.shouldInterceptRequest(view, request)
    }

    override fun onLoadResource(view: WebView, url: String?) {
        // Updating on every resource load lets the title appear while the page is still loading,
        // before onPageFinished.
        title.value = this.view.title ?: ""
    }

    override fun onPageFinished(view: WebView, url: String?) {
        title.value = this.view.title ?: ""
        logEvent(context, "webview", "page", url, this.view.title)
        // Clears the pull-refresh spinner when any load finishes, whether a pull started it or
        // not.
        isRefreshing.value = false
    }
}

/**
 * An overflow icon that opens a dropdown of actions on the given WebView; expanded is local to
 * this menu and starts closed.
 */
@Composable
fun WebViewMenu(view: WebView) {
    val context = LocalContext.current
    val expanded = remember { mutableStateOf(false) }
    val onExpandedChange: () -> Unit = { expanded.value = true }
    val onDismissRequest: () -> Unit = { expanded.value = false }

    Box {
        Icon(
            imageVector = Icons.Filled.MoreVert,
            contentDescription = "",
            modifier = Modifier
                .clickable { onExpandedChange() }
                .padding(13.dp)
        )

        // Each entry pairs a string resource id under "text" with an action under "func". Each
        // action must be invocable as () -> Unit, because the click handler casts it to that type.
        val menuItems = listOf(
            mapOf("text" to R.string.webview_refresh, "func" to { view.reload() }),
            mapOf("text" to R.string.webview_open_in_browser, "func" to OpenInBrowserAction(context))
        )

        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = onDismissRequest,
            modifier = Modifier.background(colorResource(id = R.color.white), RectangleShape)
        ) {
            // The click handler closes the menu first and then runs the item's action.
            menuItems.forEach { item ->
                DropdownMenuItem(
                    text = { Text(text = stringResource(id = item["text"] as Int)) },
                    onClick = {
                        onDismissRequest()
                        @Suppress("UNCHECKED_CAST")
                        (item["func"] as () -> Unit)()
                    }
                )
            }
        }
    }
}
