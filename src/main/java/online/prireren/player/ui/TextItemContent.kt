/*
 * Draws one clickable text row for the string at index in list0. The row is colored
 * AppColors.selectedColor when mv.selectedEpisodeIndex equals that index and R.color.text_color
 * otherwise. Clicking it runs SelectSubtitleIndexAction, which sets mv.subIndex to the row's
 * index.
 */
package online.prireren.player.ui

import androidx.compose.foundation.layout.i1_2
import androidx.compose.foundation.o_2
import androidx.compose.foundation.lazy.c_2
import androidx.compose.material3.j3_2
import androidx.compose.runtime.i_2
import online.prireren.R
import online.prireren.player.model.MediaViewModel
import online.prireren.ui.theme.AppColors

class TextItemContent(
    private val list0: List<Any?>,
    private val mv: MediaViewModel
) : (c_2, Int, i_2, Int) -> Unit {

    override fun invoke(itemScope: c_2, index: Int, composer: i_2, changed: Int) {
        // Worked flags: changed = 0 with both composer.G and composer.h true gives x = 36, and 36
        // and 731 = 0, not 146, so the row is built.
        var x = if ((changed and 14) == 0) {
            changed or (if (composer.G(itemScope)) 4 else 2)
        } else {
            changed
        }
        if ((changed and 112) == 0) x = x or (if (composer.h(index)) 32 else 16)
        if ((x and 731) == 146 && composer.q()) { composer.v() }
        else {
            val entry = list0[index]
            val textChanged = (x and 112) or (x and 14)
            // Entries must be Strings; any other value, including null, makes this cast throw.
            val item: String = entry as String
            composer.e(-217894861)
            val key = if (mv.selectedEpisodeIndex == index) AppColors.selectedColor else c1.b_2.a(R.color.text_color, composer)
            composer.E()
            val fontSize = o_2.o(6)
            val clickable = y5.a_2.h(androidx.compose.ui.g_2.a_2.c, SelectSubtitleIndexAction(mv, index))
            j3_2.b(
                item,
                i1_2.j(clickable, 0f, 5f, 0f, 5f, 5),
                key,
                fontSize,
                null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, ((textChanged shr 6) and 14) or 3072, 0, 131056
            )
        }
    }
}
