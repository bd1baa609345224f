/*
 * Renders the "mine" tab: a profile header, a list of service entries, and brightness, donate and
 * logout dialogs. Each dialog is driven by a top-level mutable state that menu actions set and
 * MinePage reads, so any code can open a dialog by setting its flag. Before the brightness dialog
 * is shown, MinePage checks the WRITE_SETTINGS permission. Without it, MinePage clears the flag,
 * shows a toast and opens the system settings screen. On first composition the page logs an event
 * and, unless the profile is already ready, loads user info on the IO dispatcher. Menu entries are
 * untyped maps that MineMenuItem casts back to their expected types.
 */
package online.prireren.page

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import logger.logEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import online.prireren.LocalApiViewModel
import online.prireren.LocalDBViewModel
import online.prireren.LocalStoreViewModel
import online.prireren.LocalUserViewModel
import online.prireren.R
import online.prireren.api.model.ApiViewModel
import online.prireren.composable.MainScaffold
import online.prireren.composable.CoverImage
import online.prireren.sqlite.model.DBViewModel
import online.prireren.store.model.StoreViewModel
import online.prireren.ui.theme.AppColors
import online.prireren.user.model.UserViewModel
import app.util.clickableAction

// Visibility of the brightness, donate and logout dialogs shown on the mine page
val brightnessDialogVisible = mutableStateOf(false)

/**
 * Set by the "donate" menu entry. It drives DonateDialog, which shows the donate text with a
 * copy button.
 */
val donateDialogVisible = mutableStateOf(false)

/**
 * Set by the "logout" menu entry. It drives LogoutDialog, whose confirm button logs out.
 */
val logoutDialogVisible = mutableStateOf(false)

// The theme's colours under the names this page uses
private val BorderColor = AppColors.colorScheme.background
/**
 * Top-level vals are evaluated once, when this file's class is first loaded, so these hold
 * whatever the colour getters returned at that moment.
 */
private val TextPrimary = AppColors.getDarkGrayColor()
private val TextSecondary = AppColors.getGrayColor()

/**
 * The slider is bound to brightnessBar, and each drag step writes the truncated value to the
 * system setting at once, so the screen follows the thumb live. For example, 127.6 is written as
 * 127. The range is 0 to the max, so it widens or narrows once the stored maximum is loaded.
 */
@Composable
private fun BrightnessSliderContent(
    brightnessMax: MutableIntState,
    brightnessBar: MutableFloatState,
    context: Context,
) {
    Column {
        // Shows the maximum, then the current value, for example "255 | 127".
        Text(text = "${brightnessMax.intValue} | ${brightnessBar.floatValue.toInt()}")
        // The value is not clamped here, so a bar value read from the system above a smaller
        // loaded max still sits outside the range.
        Slider(
            value = brightnessBar.floatValue,
            onValueChange = {
                brightnessBar.floatValue = it
                Settings.System.putInt(context.contentResolver, "screen_brightness", it.toInt())
            },
            valueRange = 0f..brightnessMax.intValue.toFloat(),
        )
    }
}

/**
 * The dialog is hidden through BrightnessDialogDismiss on outside tap or back. The confirm handler
 * is built from the context, the view-model scope, the max state and the DB view model.
 */
@Composable
fun BrightnessDialog() {
    val context = LocalContext.current
    val dbViewModel = LocalDBViewModel.current
    // The save outlives the dialog, which leaves composition as soon as confirm is tapped.
    val scope = dbViewModel.viewModelScope
    // The bar starts at 0 and the max starts at 255. Both are replaced by the effect below, so the
    // slider can briefly show these defaults on the first frame.
    val brightnessBar = remember { mutableFloatStateOf(0f) }
    val brightnessMax = remember { mutableIntStateOf(255) }
    // Order matters. The current system brightness is read first so the slider starts there. The
    // stored maximum is loaded off the main thread, and then the bar value is written back to the
    // system. An absent setting reads as 255, and the write-back then creates it.
    LaunchedEffect(Unit) {
        brightnessBar.floatValue = Settings.System.getInt(
            context.contentResolver,
            "screen_brightness",
            255
        ).toFloat()
        // withContext suspends the effect until the load returns, so the write-back below always
        // sees the loaded maximum rather than the default.
        withContext(Dispatchers.IO) {
            // LoadBrightnessSuspended returns a function that is called with the IO coroutine
            // scope as its argument.
            LoadBrightnessSuspended(dbViewModel, brightnessMax)(this)
        }
        BrightnessBarChange(context, brightnessBar)(brightnessBar.floatValue)
    }

    // Confirm is the only button, so the user leaves either through confirm or through
    // BrightnessDialogDismiss.
    AlertDialog(
        onDismissRequest = { BrightnessDialogDismiss() },
        confirmButton = {
            TextButton(onClick = BrightnessConfirmAction(context, scope, brightnessMax, dbViewModel)) {
                Text(text = stringResource(android.R.string.ok))
            }
        },
        modifier = Modifier.background(colorResource(R.color.white_alpha100), AlertDialogDefaults.shape),
        title = { Text(text = stringResource(R.string.mine_more_service_brightness)) },
        text = {
            BrightnessSliderContent(brightnessMax, brightnessBar, context)
        },
    )
}

/**
 * A plain Dialog, rather than AlertDialog, is used so the content is fully custom. The clipboard
 * manager and context are passed down to the copy action.
 */
@Composable
fun DonateDialog() {
    val context = LocalContext.current
    val density = LocalDensity.current
    val storeViewModel = LocalStoreViewModel.current

    // The clipboard service is looked up again on each recomposition of this dialog.
    val clipboardManager = LocalContext.current.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    Dialog(onDismissRequest = { DonateDialogDismiss() }) {
        // Two backgrounds are stacked inside the clip: an opaque white, then the primary colour at
        // 10% alpha drawn over it, which gives a faint tint.
        Surface(
            modifier = Modifier
                .clip(AlertDialogDefaults.shape)
                .background(colorResource(R.color.white_alpha100))
                .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)),
        ) {
            DonateDialogContent(
                storeViewModel,
                density,
                clipboardManager,
                context,
            )
        }
    }
}

/**
 * It reads the donate address from the store config each time it composes, so a config change
 * while the dialog is open updates the text.
 */
@Composable
private fun DonateDialogContent(
    storeViewModel: StoreViewModel,
    density: Density,
    clipboardManager: ClipboardManager,
    context: Context,
) {
    // The donate entry is hidden while donate is null, so the dialog is normally opened only when
    // it has an address.
    val donate = storeViewModel.config.donate?.address.orEmpty()
    // The address appears as plain text above the copy button, with 20dp padding on every side.
    Column(modifier = Modifier.padding(20.dp)) {
        Text(text = donate)
        // Hides the dialog, puts the address on the clipboard, then confirms with a toast.
        TextButton(onClick = CopyDonateAddressAction(storeViewModel, clipboardManager, context)) {
            Text(text = stringResource(android.R.string.copy))
        }
    }
}

/**
 * The dialog has a title but no body text. Dismissing it goes through LogoutDialogDismiss, and
 * confirming uses a handler built from the API, user and DB view models.
 */
@Composable
fun LogoutDialog() {
    val dbViewModel = LocalDBViewModel.current
    val apiViewModel = LocalApiViewModel.current
    val userViewModel = LocalUserViewModel.current

    AlertDialog(
        onDismissRequest = { LogoutDialogDismiss() },
        confirmButton = {
            TextButton(onClick = LogoutAction(apiViewModel, userViewModel, dbViewModel)) {
                Text(text = stringResource(android.R.string.ok))
            }
        },
        modifier = Modifier.background(colorResource(R.color.white_alpha100), AlertDialogDefaults.shape),
        title = { Text(text = stringResource(R.string.mine_more_service_exit)) },
    )
}

/**
 * This is used by MinePage to drop the flag when the permission is missing, so the toast and the
 * settings launch happen once per tap instead of on every recomposition.
 */
fun setBrightnessDialogVisible(visible: Boolean) {
    brightnessDialogVisible.value = visible
}

/**
 * params must map "func" to a () -> Unit, and "icon" and "name" to drawable and string resource
 * ids. "desc" is not read here. The casts are unchecked, so a missing or wrongly typed entry
 * throws when the row composes or, for "func", only when it is tapped.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun MineMenuItem(params: Map<String, Any>) {
    // The whole row is the click target, with the icon and label on the left and a chevron pushed
    // to the right by SpaceBetween.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableAction { (params["func"] as () -> Unit)() }
            .padding(top = 10.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(params["icon"] as Int),
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = TextPrimary,
            )
            Text(text = stringResource(params["name"] as Int), fontSize = 12.sp)
        }
        Icon(
            painter = painterResource(R.drawable.ic_right_2),
            contentDescription = "",
            tint = TextSecondary,
        )
    }
}

/**
 * The three flags are snapshot states read in this body, so setting any of them from elsewhere
 * recomposes the page and adds or removes the matching dialog.
 */
@Composable
fun MinePage(navHostController: NavHostController) {
    val navigation = navHostController
    val context = LocalContext.current
    val dbViewModel = LocalDBViewModel.current
    val apiViewModel = LocalApiViewModel.current
    val userViewModel = LocalUserViewModel.current
    val storeViewModel = LocalStoreViewModel.current

    // Keyed on Unit, the effect runs once each time the page enters composition, for example on
    // every navigation back to this tab.
    LaunchedEffect(Unit) {
        MinePageInitEffect(navigation, userViewModel, dbViewModel, apiViewModel)
    }
    MainScaffold(navigation) {
        MinePageContent(
            dbViewModel = dbViewModel,
            navigation = navigation,
            userViewModel = userViewModel,
            context = context,
            storeViewModel = storeViewModel,
        )
    }

    // The permission is checked again on each recomposition while the flag is set. A user who
    // grants it in settings and then taps the entry again gets the dialog.
    if (brightnessDialogVisible.value) {
        // Changing the screen brightness needs the WRITE_SETTINGS permission
        if (!Settings.System.canWrite(context)) {
            setBrightnessDialogVisible(false)
            Toast.makeText(
                context,
                R.string.mine_more_service_brightness_no_permission,
                Toast.LENGTH_LONG
            ).show()
            // Opens this app's "modify system settings" screen, where the user can grant the
            // permission. The brightness dialog stays hidden until the menu entry is tapped again.
            context.startActivity(
                Intent(
                    "android.settings.action.MANAGE_WRITE_SETTINGS",
                    Uri.fromParts("package", context.packageName, null)
                )
            )
        } else {
            BrightnessDialog()
        }
    }
    // More than one dialog can be visible at once if more than one flag is true, because the three
    // checks are independent.
    if (donateDialogVisible.value) {
        DonateDialog()
    }
    if (logoutDialogVisible.value) {
        LogoutDialog()
    }
}

/**
 * The header row navigates or prompts through MineClickAction. Below the section title sits the
 * filtered menu list.
 */
@Composable
private fun MinePageContent(
    dbViewModel: DBViewModel,
    navigation: NavHostController,
    userViewModel: UserViewModel,
    context: Context,
    storeViewModel: StoreViewModel,
) {
    Column(modifier = Modifier.padding(start = 10.dp, end = 10.dp)) {
        Row(
            modifier = Modifier
                .clickableAction(MineClickAction(dbViewModel, navigation, userViewModel))
                .padding(top = 20.dp)
                .fillMaxWidth()
                .height(60.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row {
                // The avatar choice depends on isLogin, while the text beside it and the "home"
                // hint depend on sessionId. These are separate checks, so the two can disagree.
                if (userViewModel.isLogin) {
                    // The remote avatar is cropped into a 60dp circle with a border in the
                    // background colour.
                    CoverImage.showCover(
                        context = context,
                        uri = userViewModel.bgm.avatar,
                        modifier = Modifier
                            .border(1.dp, BorderColor, CircleShape)
                            .clip(CircleShape)
                            .size(60.dp),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    // The default avatar fills the 60dp row height instead of using a fixed size.
                    Image(
                        painter = painterResource(R.drawable.ic_user_avatar_default),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxHeight()
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop,
                    )
                }
                // An empty sessionId shows the login prompt, and otherwise the nickname and
                // signature are stacked top to bottom.
                if (dbViewModel.sessionId == "") {
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(start = 20.dp),
                        verticalArrangement = Arrangement.Center,
                    ) {
                        Text(text = stringResource(R.string.mine_login))
                    }
                } else {
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(start = 15.dp, top = 8.dp, bottom = 8.dp),
                        verticalArrangement = Arrangement.SpaceBetween,
                    ) {
                        Text(text = userViewModel.bgm.nickname, color = TextPrimary, fontSize = 14.sp)
                        Text(text = userViewModel.bgm.sign, color = TextSecondary, fontSize = 11.sp)
                    }
                }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The "home" label appears only when a session exists, but the chevron is always
                // shown.
                if (dbViewModel.sessionId != "") {
                    Text(text = stringResource(R.string.mine_home), color = TextSecondary, fontSize = 11.sp)
                }
                Icon(
                    painter = painterResource(R.drawable.ic_right_2),
                    contentDescription = null,
                    tint = TextSecondary,
                )
            }
        }
        // This is the bold "more service" section heading above the menu entries.
        Text(
            text = stringResource(R.string.mine_more_service),
            modifier = Modifier.padding(top = 30.dp, bottom = 20.dp),
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
        )
        MineMenuList(dbViewModel, storeViewModel, navigation)
    }
}

/**
 * The entries are rebuilt on each recomposition, and their visibility is decided by the "desc"
 * key. For example, with no session and no donate config, only brightness and about are shown.
 */
@Composable
private fun MineMenuList(
    dbViewModel: DBViewModel,
    storeViewModel: StoreViewModel,
    navigation: NavHostController,
) {
    // Three entries wrap their action in a lambda, while "about" takes the function that
    // AboutNavAction returns, built with the navigation controller.
    val menuItems = listOf(
        mapOf(
            "icon" to R.drawable.ic_player_brightness,
            "name" to R.string.mine_more_service_brightness,
            "desc" to "brightness",
            "func" to { BrightnessShowAction() }
        ),
        mapOf(
            "icon" to R.drawable.ic_donate,
            "name" to R.string.mine_more_service_donate,
            "desc" to "donate",
            "func" to { DonateShowAction() }
        ),
        mapOf(
            "icon" to R.drawable.ic_about,
            "name" to R.string.mine_more_service_about,
            "desc" to "about",
            "func" to AboutNavAction(navigation)
        ),
        mapOf(
            "icon" to R.drawable.ic_logout,
            "name" to R.string.mine_more_service_exit,
            "desc" to "logout",
            "func" to { LogoutShowAction() }
        ),
    )
    Column {
        // return@forEach skips only the current entry, so the remaining ones are still drawn in
        // list order.
        menuItems.forEach {
            // Logout only when a token is stored, donate only when donate info exists
            if (it["desc"] as String == "logout" && dbViewModel.sessionId == "") {
                return@forEach
            }
            if (it["desc"] as String == "donate" && storeViewModel.config.donate == null) {
                return@forEach
            }
            MineMenuItem(it)
        }
    }
}

/**
 * The "mine"/"init" event is logged on every entry, even when the profile is already loaded. The
 * caller stays suspended until the load finishes.
 */
private suspend fun MinePageInitEffect(
    navigation: NavHostController,
    userViewModel: UserViewModel,
    dbViewModel: DBViewModel,
    apiViewModel: ApiViewModel,
) {
    logEvent(
        navigation.context,
        "mine",
        "init"
    )
    // bgm.ready marks an already loaded profile, so returning here avoids a repeat fetch when the
    // user comes back to the tab.
    if (userViewModel.bgm.ready) {
        return
    }
    // The loader runs on the IO dispatcher with the API, user and DB view models.
    withContext(Dispatchers.IO) {
        UserInfoLoader(apiViewModel, userViewModel, dbViewModel)
    }
}
