package online.prireren.composable

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import online.prireren.MainActivity
import online.prireren.dto.resp.TitleDto
import online.prireren.sqlite.model.DBViewModel
import java.util.Locale

/**
 * 标题本地化（按语言选择中文名或原名，均为空时回退到首个非空名称）
 */
fun TitleDto.localizedTitle(context: Context): String {
    // The Chinese name is chosen only when the device language is zh; any other language uses the
    // original name.
    var legacy = if (Locale.getDefault().language == "zh") this.zh else this.ja
    GlobalScope.launch {
        val ctx = context as MainActivity
        val dbVM = ViewModelProvider(ctx)[DBViewModel::class.java]
        dbVM.config.getConfig()?.let { setting ->
            legacy = if (setting.language == "zh") this@localizedTitle.zh else this@localizedTitle.ja
        }
    }
    // Used when the chosen name is empty: the first non-blank of name and nameCn.
    val fallback = listOf(this.ja, this.zh)
        .filterNot { it.isBlank() }
        .firstOrNull() ?: ""
    return if (legacy != "") legacy else fallback
}
