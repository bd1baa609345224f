/*
 * Callbacks for the Mine page's donate, logout and brightness dialogs and its navigation entries,
 * each packaged as a function object so composables can pass them as click or change handlers.
 * Show and dismiss objects flip the shared dialog visibility flags, and the confirm actions do the
 * work and then close the dialog. Brightness flows one way: the slider writes the system setting
 * live, confirm reads that setting back as the maximum and stores it on an IO thread, and
 * LoadBrightnessSuspended restores the stored maximum into state. Logout clears the session id
 * that MineClickAction checks when it chooses between the login page and the user's web profile.
 */
package online.prireren.page

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.provider.Settings
import android.widget.Toast
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.graphics.drawscope.DrawScope
import config.ApiEndpoints
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import online.prireren.R
import online.prireren.Route
import online.prireren.api.model.ApiViewModel
import online.prireren.dto.resp.bgm.user.BgmUserResp
import online.prireren.sqlite.model.DBViewModel
import online.prireren.store.model.StoreViewModel
import online.prireren.ui.theme.AppColors
import online.prireren.user.model.UserViewModel

/**
 * With no saved settings row, getSettings yields null and the maximum falls back to 255.
 */
private fun loadBrightnessMax(dbViewModel: DBViewModel, brightnessMax: MutableIntState) {
    val dbConfig = dbViewModel.playerSettings.getSettings()
    val brightnessValue = dbConfig?.brightness ?: 255  // 默认亮度255
    brightnessMax.intValue = brightnessValue
}

private fun saveBrightnessMax(dbViewModel: DBViewModel, brightnessMax: IntState) {
    // 将当前亮度值保存到数据库配置中
    dbViewModel.playerSettings.updateBrightness(brightnessMax.intValue)
}

/**
 * It is suspend-typed so it can be handed to a coroutine launcher, but it ignores the scope it
 * receives and loads synchronously.
 */
class LoadBrightnessSuspended(private val dbViewModel: DBViewModel, private val brightnessMax: MutableIntState): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loadBrightnessMax(dbViewModel, brightnessMax)
    }
}

class CopyDonateAddressAction(private val storeViewModel: StoreViewModel, private val clipboardManager: ClipboardManager, private val context: Context): () -> Unit {
    override fun invoke() {
        donateDialogVisible.value = false
        // This requires config.donate to be set; a null entry throws here, after the dialog has
        // already been hidden and before anything is copied.
        val donateConfig = storeViewModel.config.donate!!
        val clip = ClipData.newPlainText("donate address", donateConfig.address)
        clipboardManager.setPrimaryClip(clip)
        Toast.makeText(context, R.string.mine_more_service_donate_link_copied, Toast.LENGTH_LONG).show()
    }
}

class LogoutAction(private val apiViewModel: ApiViewModel, private val userViewModel: UserViewModel, private val dbViewModel: DBViewModel): () -> Unit {
    override fun invoke() {
        // GlobalScope keeps the logout running even if the page that launched it leaves
        // composition.
        GlobalScope.launch {
            withContext(Dispatchers.IO) { logoutAndReset(apiViewModel, userViewModel, dbViewModel) }
        }
    }
}

/**
 * The server logout runs before the local reset. If logout() throws, the user data, session table
 * and session id are still reset.
 */
private suspend fun logoutAndReset(apiViewModel: ApiViewModel, userViewModel: UserViewModel, dbViewModel: DBViewModel) {
    logoutDialogVisible.value = false
    runCatching { apiViewModel.apiInterface.logout() }
    // 重置本地用户信息与会话
    val bgmUserResp = BgmUserResp()
    userViewModel.bgm = bgmUserResp
    userViewModel.isLogin = false
    dbViewModel.session.clear()
    dbViewModel.sessionId = ""
}

object DonateDialogDismiss: () -> Unit {

    override fun invoke() {
        donateDialogVisible.value = false
    }
}

object LogoutDialogDismiss: () -> Unit {

    override fun invoke() {
        logoutDialogVisible.value = false
    }
}

object BrightnessDialogDismiss: () -> Unit {

    override fun invoke() {
        setBrightnessDialogVisible(false)
    }
}

class BrightnessConfirmAction(private val context: Context, private val scope: CoroutineScope, private val brightnessMax: MutableIntState, private val dbViewModel: DBViewModel): () -> Unit {
    override fun invoke() {
        // 以当前系统亮度作为最大亮度
        val sysBrightness = Settings.System.getInt(context.getContentResolver(), "screen_brightness")
        brightnessMax.intValue = sysBrightness
        // The save is launched only after the state is updated, so the IO coroutine stores the new
        // system value rather than the old maximum.
        scope.launch {
            withContext(Dispatchers.IO) { saveBrightnessMax(dbViewModel, brightnessMax) }
        }
        setBrightnessDialogVisible(false)
        Toast.makeText(context, R.string.mine_more_service_brightness_complete, Toast.LENGTH_LONG).show()
    }
}

class BrightnessBarChange(private val context: Context, private val brightnessBar: MutableFloatState): (Float) -> Unit {
    override operator fun invoke(v: Float) {
        brightnessBar.floatValue = v
        // The float is truncated for the system setting, so 127.9 is written as 127 while the
        // state keeps 127.9.
        Settings.System.putInt(context.getContentResolver(), "screen_brightness", v.toInt())
    }
}

object BrightnessShowAction: () -> Unit {

    override fun invoke() {
        setBrightnessDialogVisible(true)
    }
}

object DonateShowAction: () -> Unit {

    override fun invoke() {
        donateDialogVisible.value = true
    }
}

object LogoutShowAction: () -> Unit {

    override fun invoke() {
        logoutDialogVisible.value = true
    }
}

class MineClickAction(private val dbViewModel: DBViewModel, private val navigation: androidx.navigation.NavHostController, private val userViewModel: UserViewModel): () -> Unit {
    override fun invoke() {
        // 未登录时跳转登录页，已登录时打开用户主页
        if (dbViewModel.sessionId == "") {
            Route.LoginRoute.instance.navigate(navigation)
        } else {
            // A stored session with isLogin still false does nothing; for a uid of 42, the profile
            // URL ends in /user/42.
            if (userViewModel.isLogin) {
                Route.WebViewRoute.instance.navigate(navigation, ApiEndpoints.BGM_HOST.host + "/user/" + userViewModel.bgm.uid)
            }
        }
    }
}

class AboutNavAction(private val navigation: androidx.navigation.NavHostController): () -> Unit {
    override fun invoke() {
        Route.AboutRoute.instance.navigate(navigation)
    }
}

