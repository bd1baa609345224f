package online.prireren

import android.content.Intent
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink
import online.prireren.page.AboutPage
import online.prireren.page.ExceptionPage
import online.prireren.page.FirstPage
import online.prireren.page.FullImage
import online.prireren.page.HistoryPage
import online.prireren.page.HomePage
import online.prireren.page.LoginPage
import online.prireren.page.MinePage
import online.prireren.page.ScanPage
import online.prireren.page.SchedulePage
import online.prireren.page.SearchPage
import online.prireren.page.UpdatePage
import online.prireren.page.WatchPage
import online.prireren.page.WebPage

class AppNavGraph(
    private val intent: Intent,
    private val activity: MainActivity
) : (NavGraphBuilder) -> Unit {
    /**
     * Runs against the host's builder, and each composable call below adds a destination that is
     * reached by navigating to its route string.
     */
    override fun invoke(navGraphBuilder: NavGraphBuilder) {
        // 定义导航图
        navGraphBuilder.composable(route = "exception") {
            // The text comes from the Intent extra "errorTrace", not from the route, so it is null
            // when the activity was started without that extra.
            val exception: String? = intent.getStringExtra("errorTrace")
            ExceptionPage(exceptionContent = exception)
        }
        navGraphBuilder.composable(route = "update") {
            // As with the exception page, the content comes from the launch Intent's "updateInfo"
            // extra and may be null.
            val requestContent: String? = intent.getStringExtra("updateInfo")
            UpdatePage(requestContent = requestContent)
        }
        navGraphBuilder.composable(
            route = "webview/{url}",
        ) {
            // {url} fills a single path segment of the route, so callers navigating here must put
            // the whole address into that one segment.
            val argument: String? = it.arguments?.getString("url")
            WebPage(navHostController = activity.navigation, url = argument!!)
        }
        navGraphBuilder.composable(
            route = "login",
        ) {
            LoginPage(navHostController = activity.navigation)
        }
        navGraphBuilder.composable(
            route = "full_image",
        ) {
            FullImage(navHostController = activity.navigation)
        }
        navGraphBuilder.composable(route = "first") {
            FirstPage(navHostController = activity.navigation)
        }
        navGraphBuilder.composable(
            route = "home",
            deepLinks = listOf(navDeepLink {
                uriPattern = "bgmol://home"
            })
        ) {
            HomePage(navHostController = activity.navigation)
        }

        navGraphBuilder.composable(
            route = "search",
        ) {
            SearchPage(navHostController = activity.navigation)
        }
        navGraphBuilder.composable(
            route = "history",
        ) {
            HistoryPage(navHostController = activity.navigation)
        }
        navGraphBuilder.composable(
            route = "schedule",
        ) {
            SchedulePage(navHostController = activity.navigation)
        }
        navGraphBuilder.composable(
            route = "mine",
        ) {
            MinePage(navHostController = activity.navigation)
        }
        navGraphBuilder.composable(
            route = "about",
        ) {
            AboutPage(navHostController = activity.navigation)
        }
        navGraphBuilder.composable(
            route = "watch/{vid}",
            deepLinks = listOf(navDeepLink {
                uriPattern = "bgmol://watch/{vid}"
            })
        ) {
            val vid = it.arguments?.getString("vid")!!
            // Only ids of 16 to 18 characters made of letters, digits, '-' and '_' show WatchPage.
            // A 10-character id, or one containing '.', leaves the destination empty.
            if (Regex("^[-_a-zA-Z\\d]{16,18}$").matches(vid)) {
                WatchPage(
                    navHostController = activity.navigation,
                    vid = vid,
                )
            }
        }
        navGraphBuilder.composable(
            route = "scan",
        ) {
            ScanPage(navHostController = activity.navigation)
        }
    }
}
