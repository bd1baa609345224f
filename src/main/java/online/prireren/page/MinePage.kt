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
import androidx.navigation.NavHostController
import analytics.logEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import online.prireren.LocalApiViewModel
import online.prireren.LocalDBViewModel
import online.prireren.LocalStoreViewModel
import online.prireren.LocalUserViewModel
import online.prireren.api.model.ApiViewModel
import online.prireren.composable.MainScaffold
import online.prireren.composable.NetImage
import online.prireren.sqlite.model.DBViewModel
import online.prireren.store.model.StoreViewModel
import online.prireren.ui.theme.BorderColor
import online.prireren.ui.theme.TextPrimary
import online.prireren.ui.theme.TextSecondary
import online.prireren.user.model.UserViewModel
import util.click

// Visibility of the brightness, clipboard and donate dialogs shown on the mine page
val brightnessDialogVisible = mutableStateOf(false)

/**
 * Set by the "donate" menu entry. It drives ClipboardDialog, which shows the donate text with a
 * copy button.
 */
val clipboardDialogVisible = mutableStateOf(false)

/**
 * Set by the "logout" menu entry. It drives DonateDialog, whose confirm button logs out.
 */
val donateDialogVisible = mutableStateOf(false)

@Composable
private fun BrightnessSliderContent(
    brightnessMax: MutableIntState,
    brightnessBar: MutableFloatState,
    context: Context,
) {
    Column {
        // Shows "max | current" with the current value truncated to an integer.
        Text(text = "${brightnessMax.intValue} | ${brightnessBar.floatValue.toInt()}")
        // Every drag step writes to system settings at once, so brightness changes live. The float
        // is truncated, so 127.8 is stored as 127. If the maximum is 0, the range collapses to
        // 0f..0f.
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
 * A plain function called inside the IO context. It copies the stored maximum into the slider
 * state.
 */
private fun LoadBrightnessCoroutine(
    model: DBViewModel,
    brightnessMax: MutableIntState,
) {
    brightnessMax.intValue = model.brightnessMax
}

/**
 * Writes the bar value, truncated to an integer, to the system "screen_brightness" setting.
 */
private fun BrightnessBarChange(context: Context, brightnessBar: MutableFloatState) {
    Settings.System.putInt(
        context.contentResolver,
        "screen_brightness",
        brightnessBar.floatValue.toInt()
    )
}

private fun BrightnessShowAction() {
    setBrightnessDialogVisible(true)
}

private fun BrightnessDialogDismiss() {
    setBrightnessDialogVisible(false)
}

private fun BrightnessConfirmAction(
    context: Context,
    scope: CoroutineScope,
    brightnessMax: MutableIntState,
    model: DBViewModel,
) {
    // Only the maximum is saved. The brightness itself was already applied while dragging, so
    // dismissing without confirming keeps the last slider value.
    scope.launch {
        withContext(Dispatchers.IO) {
            model.brightnessMax = brightnessMax.intValue
        }
        // Runs after the IO block returns, back on the scope's own dispatcher, so the dialog
        // closes only once the maximum has been written.
        setBrightnessDialogVisible(false)
    }
}

@Composable
fun BrightDialog() {
    val context = LocalContext.current
    val model = LocalDBViewModel.current
    val scope = rememberCoroutineScope()
    val brightnessBar = remember { mutableFloatStateOf(0f) }
    // The maximum is 255 until the stored maximum arrives, so the slider range can change after
    // the dialog opens.
    val brightnessMax = remember { mutableIntStateOf(255) }
    // Order matters. The current system brightness is read first so the slider starts there. The
    // stored maximum is loaded off the main thread, and then the bar value is written back to the
    // system. getInt without a default throws Settings.SettingNotFoundException if the setting is
    // absent.
    LaunchedEffect(Unit) {
        brightnessBar.floatValue = Settings.System.getInt(
            context.contentResolver,
            "screen_brightness"
        ).toFloat()
        withContext(Dispatchers.IO) {
            LoadBrightnessCoroutine(model, brightnessMax)
        }
        BrightnessBarChange(context, brightnessBar)
    }

    AlertDialog(
        onDismissRequest = { BrightnessDialogDismiss() },
        confirmButton = {
            TextButton(onClick = { BrightnessConfirmAction(context, scope, brightnessMax, model) }) {
                Text(text = stringResource(android.R.string.ok))
            }
        },
        modifier = Modifier.background(colorResource(2131099906), AlertDialogDefaults.shape),
        title = { Text(text = stringResource(2131820826)) },
        text = {
            BrightnessSliderContent(brightnessMax, brightnessBar, context)
        },
    )
}

private fun ConfirmDismiss() {
    clipboardDialogVisible.value = false
}

private fun ConfirmShowAction() {
    clipboardDialogVisible.value = true
}

// Opens the login page when no token is stored, the user page otherwise
private fun MineClickAction(
    model: DBViewModel,
    navigation: NavHostController,
    model2: UserViewModel,
) {
    // An empty token is treated as logged out.
    if (model.token == "") {
        navigation.navigate("login")
    } else {
        navigation.navigate("user")
    }
}

private fun LogoutDismiss() {
    donateDialogVisible.value = false
}

private fun LogoutAction(
    model1: ApiViewModel,
    model2: UserViewModel,
    model: DBViewModel,
) {
    model1.logout(model2, model)
    // logout runs on the calling thread before the dialog is hidden.
    LogoutDismiss()
}

private fun LogoutShowAction() {
    donateDialogVisible.value = true
}

private fun SettingsNavAction(navigation: NavHostController) {
    navigation.navigate("about")
}

@Composable
fun ClipboardDialog() {
    val context = LocalContext.current
    val density = LocalDensity.current
    val model = LocalStoreViewModel.current

    val clipManger = LocalContext.current.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    Dialog(onDismissRequest = { ConfirmDismiss() }) {
        Surface(
            modifier = Modifier
                .clip(AlertDialogDefaults.shape)
                .background(colorResource(2131099906))
                .background(MaterialTheme.colorScheme.v().copy(alpha = 0.1f)),
        ) {
            ClipboardCopyAction(
                model,
                density,
                clipManger,
                context,
            )
        }
    }
}

@Composable
private fun ClipboardCopyAction(
    model: StoreViewModel,
    density: Density,
    clipManger: ClipboardManager,
    context: Context,
) {
    // toString turns null into "null". The donate entry is hidden while donate is null, so the
    // dialog is normally opened only when it has a value.
    val donate = model.state.donate.toString()
    Column(modifier = Modifier.padding(20.dp)) {
        Text(text = donate)
        // Replaces the primary clip with the donate text under the label "donate", then confirms
        // with a short toast.
        TextButton(onClick = {
            clipManger.setPrimaryClip(ClipData.newPlainText("donate", donate))
            Toast.makeText(context, android.R.string.copy, Toast.LENGTH_SHORT).show()
        }) {
            Text(text = stringResource(android.R.string.copy))
        }
    }
}

@Composable
fun DonateDialog() {
    val model = LocalDBViewModel.current
    val model1 = LocalApiViewModel.current
    val model2 = LocalUserViewModel.current

    AlertDialog(
        onDismissRequest = { LogoutDismiss() },
        confirmButton = {
            TextButton(onClick = { LogoutAction(model1, model2, model) }) {
                Text(text = stringResource(android.R.string.ok))
            }
        },
        modifier = Modifier.background(colorResource(2131099906), AlertDialogDefaults.shape),
        title = { Text(text = stringResource(2131820833)) },
    )
}

fun setBrightnessDialogVisible(z: Boolean) {
    brightnessDialogVisible.value = z
}

/**
 * Each map must hold "func" as () -> Unit, and "icon" and "name" as Int resource ids. A missing
 * key or a wrong type throws at the cast. "desc" is not read here.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun MineMenuItem(params: Map<String, Any>) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .click { (params["func"] as () -> Unit)() }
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
            painter = painterResource(2131230999),
            contentDescription = "",
            tint = TextSecondary,
        )
    }
}

@Composable
fun MinePage(navigation: NavHostController) {
    val context = LocalContext.current
    val dbViewModel = LocalDBViewModel.current
    val apiViewModel = LocalApiViewModel.current
    val userViewModel = LocalUserViewModel.current
    val storeViewModel = LocalStoreViewModel.current

    LaunchedEffect(Unit) {
        MinePageInitEffect(navigation, userViewModel, dbViewModel, apiViewModel)
    }
    MainScaffold(navigation) {
        MinePageContent(
            model = dbViewModel,
            navigation = navigation,
            model2 = userViewModel,
            context = context,
            model3 = storeViewModel,
        )
    }

    // Runs on every recomposition while the flag is set. Without write access the flag is cleared
    // first, so the toast and the settings screen are triggered once rather than on each
    // recomposition.
    if (brightnessDialogVisible.value) {
        // Changing the screen brightness needs the WRITE_SETTINGS permission
        if (!Settings.System.canWrite(context)) {
            setBrightnessDialogVisible(false)
            // The duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(
                context,
                2131820829,
                1
            ).show()
            // Opens this app's details screen in system settings, where the user can grant the
            // permission. The brightness dialog stays hidden until the menu entry is tapped again.
            context.startActivity(
                Intent(
                    "android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.fromParts("package", context.packageName, null)
                )
            )
        } else {
            BrightDialog()
        }
    }
    if (clipboardDialogVisible.value) {
        ClipboardDialog()
    }
    if (donateDialogVisible.value) {
        DonateDialog()
    }
}

@Composable
private fun MinePageContent(
    model: DBViewModel,
    navigation: NavHostController,
    model2: UserViewModel,
    context: Context,
    model3: StoreViewModel,
) {
    Column(modifier = Modifier.padding(start = 10.dp, end = 10.dp)) {
        Row(
            modifier = Modifier
                .click { MineClickAction(model, navigation, model2) }
                .padding(top = 20.dp)
                .fillMaxWidth()
                .height(60.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row {
                // The avatar follows isLogin, while the name block and the trailing label follow
                // the token. The two conditions are checked separately.
                if (model2.isLogin) {
                    NetImage(
                        context = context,
                        url = model2.userInfo.avatar,
                        modifier = Modifier
                            .border(1.dp, BorderColor, CircleShape)
                            .clip(CircleShape)
                            .size(60.dp),
                        contentScale = ContentScale.Crop,
                        crossfade = true,
                    )
                } else {
                    Image(
                        painter = painterResource(2131231015),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxHeight()
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop,
                    )
                }
                if (model.token == "") {
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(start = 20.dp),
                        verticalArrangement = Arrangement.Center,
                    ) {
                        Text(text = stringResource(2131820823))
                    }
                } else {
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(start = 15.dp, top = 8.dp, bottom = 8.dp),
                        verticalArrangement = Arrangement.SpaceBetween,
                    ) {
                        Text(text = model2.userInfo.nickname, color = TextPrimary, fontSize = 14.sp)
                        Text(text = model2.userInfo.sign, color = TextSecondary, fontSize = 11.sp)
                    }
                }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The extra label appears only when a token is stored.
                if (model.token != "") {
                    Text(text = stringResource(2131820822), color = TextSecondary, fontSize = 11.sp)
                }
                Icon(
                    painter = painterResource(2131230999),
                    contentDescription = null,
                    tint = TextSecondary,
                )
            }
        }
        Text(
            text = stringResource(2131820824),
            modifier = Modifier.padding(top = 30.dp, bottom = 20.dp),
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
        )
        MinePageDialogsMenu(model, model3, navigation)
    }
}

@Composable
private fun MinePageDialogsMenu(
    model: DBViewModel,
    model2: StoreViewModel,
    navigation: NavHostController,
) {
    // List order is the on-screen order. "desc" is the key the filter below matches, so its values
    // must stay "logout" and "donate".
    val listOf = listOf(
        mapOf(
            "icon" to 2131230967,
            "name" to 2131820826,
            "desc" to "brightness",
            "func" to { BrightnessShowAction() }
        ),
        mapOf(
            "icon" to 2131230933,
            "name" to 2131820831,
            "desc" to "donate",
            "func" to { ConfirmShowAction() }
        ),
        mapOf(
            "icon" to 2131230909,
            "name" to 2131820825,
            "desc" to "about",
            "func" to { SettingsNavAction(navigation) }
        ),
        mapOf(
            "icon" to 2131230944,
            "name" to 2131820833,
            "desc" to "logout",
            "func" to { LogoutShowAction() }
        ),
    )
    Column {
        listOf.forEach {
            // Logout only when a token is stored, donate only when donate info exists
            if (it["desc"] as String == "logout" && model.token == "") {
                return@forEach
            }
            if (it["desc"] as String == "donate" && model2.state.donate == null) {
                return@forEach
            }
            MineMenuItem(it)
        }
    }
}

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
    // logEvent fires each time the page enters composition. The network fetch is skipped once user
    // info is marked loaded.
    if (userViewModel.userInfo.isLoaded) {
        return
    }
    withContext(Dispatchers.IO) {
        UserInfoLoader(apiViewModel, userViewModel, dbViewModel)
    }
}

private suspend fun UserInfoLoader(
    apiViewModel: ApiViewModel,
    userViewModel: UserViewModel,
    dbViewModel: DBViewModel,
) {
    // The stored token is passed as is, and the result replaces the user info.
    userViewModel.updateUserInfo(apiViewModel.getUserInfo(dbViewModel.token))
}
