/*
 * Picks zh under a Chinese default locale and ja otherwise, then falls back to the first non-blank
 * name.
 */
package online.prireren.composable

import android.content.Context
import online.prireren.dto.resp.TitleDto
import java.util.Locale

/**
 * 标题本地化（按语言选择中文名或原名，均为空时回退到首个非空名称）
 */
fun TitleDto.localizedTitle(context: Context): String {
    val chosen = if (Locale.getDefault().language == "zh") this.zh else this.ja
    val fallback = listOf(this.ja, this.zh)
        .filterNot { it.isBlank() }
        .firstOrNull() ?: ""
    // For example, with a zh locale, zh "" and ja "Foo", the result is "Foo".
    return if (chosen != "") chosen else fallback
}
