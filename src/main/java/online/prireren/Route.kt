/*
 * Defines the app's navigation destinations as a sealed class whose subclasses each carry a route
 * string and expose one lazily created shared instance. navigate reads the activity's
 * StoreViewModel and DBViewModel and blocks the watch route with a toast when the config needs
 * login and the session id is empty. Otherwise it logs the move, may pop the back stack, fills
 * route placeholders from its arguments and hands the path to the NavController. The
 * NavController's context must be MainActivity, or the cast throws.
 */
package online.prireren

import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import java.net.URLEncoder
import logger.logEvent
import online.prireren.sqlite.model.DBViewModel
import online.prireren.store.model.StoreViewModel

sealed class Route(val route: String) {
    class HomeRoute : Route("home") {
        companion object {
            val instance by lazy { HomeRoute() }
        }
    }

    class LoginRoute : Route("login") {
        companion object {
            val instance by lazy { LoginRoute() }
        }
    }

    class ScheduleRoute : Route("schedule") {
        companion object {
            val instance by lazy { ScheduleRoute() }
        }
    }

    class HistoryRoute : Route("history") {
        companion object {
            val instance by lazy { HistoryRoute() }
        }
    }

    class MineRoute : Route("mine") {
        companion object {
            val instance by lazy { MineRoute() }
        }
    }

    class AboutRoute : Route("about") {
        companion object {
            val instance by lazy { AboutRoute() }
        }
    }

    class ScanRoute : Route("scan") {
        companion object {
            val instance by lazy { ScanRoute() }
        }
    }

    /**
     * The {vid} placeholder is filled from the first argument of navigate, so "watch/{vid}" with
     * "42" becomes "watch/42".
     */
    class WatchRoute : Route("watch/{vid}") {
        companion object {
            val instance by lazy { WatchRoute() }
        }
    }

    class FullImageRoute : Route("full_image") {
        companion object {
            val instance by lazy { FullImageRoute() }
        }
    }

    class SearchRoute : Route("search") {
        companion object {
            val instance by lazy { SearchRoute() }
        }
    }

    /**
     * A first argument starting with "http" is URL-encoded before substitution, so the address's
     * own slashes do not become extra path segments.
     */
    class WebViewRoute : Route("webview/{url}") {
        companion object {
            val instance by lazy { WebViewRoute() }
        }
    }

    fun navigate(navController: NavController, vararg args: String) {
        val context = navController.context
        val activityContext = context as MainActivity
        val storeModel = ViewModelProvider(activityContext).get(StoreViewModel::class.java)
        val dbModel = ViewModelProvider(activityContext).get(DBViewModel::class.java)
        var path = route;
        if (route == WatchRoute.instance.route && storeModel.config.needLogin && dbModel.sessionId == "") {
            Toast.makeText(
                context,
                R.string.login_please,
                Toast.LENGTH_LONG
            ).show()
        } else {
            logEvent(
                context, "global",
                "router",
                navController.currentBackStackEntry?.destination?.route,
                navController.previousBackStackEntry?.destination?.route
            )

            // The stack is popped only when going home, or when going from the watch screen to
            // login.
            if (route == HomeRoute.instance.route || (navController.currentBackStackEntry?.destination?.route == WatchRoute.instance.route && route == LoginRoute.instance.route)) {
                // With no previous entry the whole graph is popped inclusively; otherwise entries
                // up to and including an existing entry for this route are removed.
                if (navController.previousBackStackEntry?.destination?.route == null) {
                    navController.popBackStack(navController.graph.id, true)
                } else {
                    navController.popBackStack(route, inclusive = true)
                }
            }

            // Each placeholder is substituted into the route template with the argument at its index
            val re = Regex("\\{.+?\\}");
            // Extra arguments are ignored, and too few arguments skip navigation; routes without
            // placeholders always pass with path equal to route.
            if (re.findAll(route).count() <= args.size) {
                re.findAll(route).forEachIndexed { index, matchResult ->
                    path = route.replace(
                        matchResult.value,
                        if (route == WebViewRoute.instance.route && args[index].startsWith("http")) {
                            URLEncoder.encode(args[index], "utf-8");
                        } else {
                            args[index];
                        }
                    )
                }
                // A trailing slash means an empty argument, e.g. "webview/{url}" with "" gives
                // "webview/", which is not navigated.
                if (!path.last().equals('/')) {
                    navController.navigate(path)
                }
            }
        }
    }
}
