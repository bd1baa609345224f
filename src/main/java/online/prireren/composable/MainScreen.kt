/*
 * Builds the app's main shell: a Scaffold with a four-tab bottom bar, whose body sits under a
 * collapsing user header on the home, history and schedule routes and is shown bare on any other
 * route. All three composables read the route from the same NavHostController when they compose,
 * so the layout, the first selected tab and the header's contents all follow from it. Tab clicks
 * navigate with single-top, state saving and state restoring, so each tab keeps its own back stack
 * instead of stacking new entries. UserHeader draws from the user and store view models supplied
 * through composition locals.
 */
package online.prireren.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import app.util.clickableAction

import me.onebone.toolbar.CollapsingToolbarScaffold
import me.onebone.toolbar.ScrollStrategy
import me.onebone.toolbar.rememberCollapsingToolbarScaffoldState

import online.prireren.LocalStoreViewModel
import online.prireren.LocalUserViewModel
import online.prireren.R
import online.prireren.store.model.StoreViewModel
import online.prireren.ui.theme.AppColors
import online.prireren.user.model.UserViewModel

/**
 * The body lambda gets the Scaffold's innerPadding, which includes the bottom bar's height, so
 * content that ignores it can end up behind the bar.
 */
@Composable
fun MainScaffold(
    navigation: NavHostController,
    body: @Composable (innerPadding: PaddingValues) -> Unit
) {
    Scaffold(
        bottomBar = {
            BottomNavBar(navigation)
        },
        containerColor = colorResource(id = R.color.transparent)
    ) { innerPadding ->
        if (navigation.currentDestination?.route != "home"
            && navigation.currentDestination?.route != "history"
            && navigation.currentDestination?.route != "schedule"
        ) {
            // Any other route, and also a null current destination (null differs from all three
            // strings), gets the body with no header, e.g. the "mine" route.
            body(innerPadding)
        } else {
            // The state is remembered only inside this branch, so when the route leaves the three
            // header routes the state is forgotten and a fresh one is made on return.
            val state = rememberCollapsingToolbarScaffoldState()
            CollapsingToolbarScaffold(
                modifier = Modifier,
                state = state,
                scrollStrategy = ScrollStrategy.EnterAlwaysCollapsed,
                toolbar = {
                    UserHeader(navigation)
                },
            ) {
                // The same innerPadding from the outer Scaffold is handed through, so the bottom
                // inset still applies under the toolbar.
                body(innerPadding)
            }
        }
    }
}

@Composable
fun BottomNavBar(
    navigation: NavHostController
) {
    // Each tab's "name" string resource is used three ways: as the icon's content description, as
    // the label text and as the key mapped to a route on click. Only home and mine have an
    // "active" icon, so history and schedule show the same drawable whether selected or not.
    val items = listOf(
        mapOf("name" to R.string.action_bar_home, "icon" to R.drawable.ic_nav_home, "active" to R.drawable.ic_nav_home_active),
        mapOf("name" to R.string.action_bar_history, "icon" to R.drawable.ic_nav_history),
        mapOf("name" to R.string.action_bar_schedule, "icon" to R.drawable.ic_nav_schedule),
        mapOf("name" to R.string.action_bar_mine, "icon" to R.drawable.ic_nav_mine, "active" to R.drawable.ic_nav_mine_active),
    )
    // Tab selected when the bar is first composed, taken from the current route
    val selectedIndex = remember {
        // Having no key, remember computes this only once; navigation that does not go through
        // these tabs leaves the highlighted tab unchanged. An unknown route falls back to tab 0.
        mutableIntStateOf(
            when (navigation.currentDestination?.route) {
                "home" -> 0
                "history" -> 1
                "schedule" -> 2
                "mine" -> 3
                else -> 0
            }
        )
    }
    Surface(
        modifier = Modifier
            .height(48.dp)
            .drawBehind(TopBorderDrawer),
        color = colorResource(R.color.item_bg)
    ) {
        // selectableGroup marks the row as one group of selectable items for accessibility
        // services, paired with Role.Tab on each item.
        Row(
            Modifier
                .selectableGroup()
                .fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            items.forEachIndexed { index, value ->
                val selected = selectedIndex.intValue == index
                // The index is updated before navigating, so the highlight and label animation
                // start on the same click even if navigation is slow to settle.
                Column(
                    modifier = Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = true),
                            role = Role.Tab,
                            onClick = {
                                selectedIndex.intValue = index
                                navigation.navigate(value["name"].let {
                                    // Maps the label resource back to a route; with these four
                                    // entries the else branch is never reached.
                                    when (it) {
                                        R.string.action_bar_mine -> "mine"
                                        R.string.action_bar_home -> "home"
                                        R.string.action_bar_history -> "history"
                                        R.string.action_bar_schedule -> "schedule"
                                        else -> "home"
                                    }
                                }) {
                                    // Tapping the already current tab does not push a second copy
                                    // of it.
                                    launchSingleTop = true
                                    restoreState = true

                                    // Pops everything above the graph's start destination and
                                    // saves that state, so returning to a tab restores its stack
                                    // through restoreState instead of rebuilding it.
                                    popUpTo(navigation.graph.findStartDestination().id) {
                                        saveState = true
                                    }
                                }
                            }
                        ),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    Row(
                        Modifier
                            .height(48.dp)
                            .clip(CircleShape),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Chooses the active drawable only when the tab is selected and has one;
                        // e.g. selected history has no "active" key and keeps ic_nav_history. The
                        // !! relies on every entry having "icon" and "name".
                        Image(
                            painter = painterResource(if (selected && value.containsKey("active")) value["active"]!! else value["icon"]!!),
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(24.dp),
                            contentDescription = stringResource(value["name"]!!)
                        )

                        // The label enters from a full width to the left after a 100 ms delay over
                        // 500 ms, and exits to the left over 500 ms with no delay, so the old
                        // tab's label starts leaving before the new one starts entering.
                        AnimatedVisibility(
                            visible = selected,
                            enter = slideInHorizontally(
                                initialOffsetX = { -it },
                                animationSpec = tween(
                                    delayMillis = 100,
                                    durationMillis = 500,
                                    easing = LinearEasing
                                )
                            ),
                            exit = slideOutHorizontally(
                                targetOffsetX = { -it },
                                animationSpec = tween(
                                    durationMillis = 500,
                                    easing = LinearEasing
                                )
                            )
                        ) {
                            // Drawn only inside AnimatedVisibility, so just the selected tab shows
                            // its text.
                            Text(
                                text = stringResource(value["name"]!!),
                                color = AppColors.colorScheme.primary,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier
                                    .padding(start = 5.dp, top = 0.dp, bottom = 0.dp, end = 5.dp)
                            )

                        }

                    }
                }
            }
        }
    }
}

/**
 * A 50 dp bar with the logo on the left; on the home route it adds a search box and a scan icon,
 * and on any route it shows the avatar when the user is logged in.
 */
@Composable
fun UserHeader(navigation: NavHostController) {

    val context = LocalContext.current
    val user: UserViewModel = LocalUserViewModel.current
    val store: StoreViewModel = LocalStoreViewModel.current
    Row(
        Modifier
            .fillMaxWidth()
            .height(50.dp)
            .background(colorResource(id = R.color.item_bg))
            .drawBehind {
                // Draws the divider along the bottom edge at the default hairline stroke, behind
                // the row's content and outside the padding applied after it.
                drawLine(Color.LightGray, Offset(0f, size.height), Offset(size.width, size.height))
            }
            .padding(start = 15.dp, end = 10.dp),
        Arrangement.SpaceBetween, Alignment.CenterVertically
    ) {
        // weight(1F) gives this left group all width the right group does not take, so the right
        // group stays as wide as its icons.
        Row(
            Modifier
                .padding(end = 10.dp)
                .weight(1F),
            Arrangement.spacedBy(15.dp),
            Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_action_bar),
                contentDescription = null
            )
            //当前屏幕为首页
            if (navigation.currentDestination?.route == "home") {
                // Inside the left group, weight(1F) stretches the search box across the space left
                // after the logo.
                Box(
                    Modifier
                        .height(28.dp)
                        .weight(1F)
                        .border(1.dp, AppColors.getGrayColor(), RoundedCornerShape(30f))
                        .clickableAction(NavigateToSearchAction(navigation)),
                    contentAlignment = Alignment.CenterStart
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_search),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 10.dp)
                            .size(15.dp),
                        tint = colorResource(id = R.color.main_color)
                    )
                    // An empty localized title falls back to the placeholder string; any other
                    // title is shown as the search hint.
                    val search = store.searchRecommend.localizedTitle(context)
                    Text(
                        text = if (search == "") stringResource(id = R.string.action_bar_search_placeholder) else search,
                        Modifier.padding(start = 30.dp),
                        color = colorResource(id = R.color.main_color),
                        fontSize = 13.sp
                    )
                }
            }
        }
        Row(
            Modifier
                .fillMaxHeight(),
            Arrangement.spacedBy(10.dp),
            Alignment.CenterVertically
        ) {
            // The scan icon appears only on the home route. On history and schedule, the right
            // side shows at most the avatar.
            if (navigation.currentDestination?.route == "home") {
                Icon(
                    painter = painterResource(id = R.drawable.ic_qr_scan),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(5.dp)
                        .size(22.dp)
                        .clickableAction(NavigateToScanAction(navigation)),
                    tint = colorResource(id = R.color.main_color)
                )
            }
            // When logged out, the right group holds at most the scan icon, and on history and
            // schedule it is empty.
            if (user.isLogin) {
                // The avatar is cropped to fill a 35 dp wide circle, with a gray ring drawn around
                // it; a click on it runs NavigateToMineAction.
                CoverImage.showCover(
                    context,
                    user.bgm.avatar,
                    Modifier
                        .padding(end = 5.dp)
                        .border(1.dp, AppColors.getGrayColor(), CircleShape)
                        .clip(CircleShape)
                        .width(35.dp)
                        .clickableAction(NavigateToMineAction(navigation)),
                    contentScale = ContentScale.Crop,
                )
            }
        }

    }
}
