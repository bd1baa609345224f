/*
 * Draws the header line of a list with the R.string.episodes text; clicking it runs
 * ClearSubtitleIndexAction, which sets mv.subIndex to -1.
 */
package online.prireren.player.ui

import androidx.compose.foundation.layout.i1_2
import androidx.compose.foundation.o_2
import androidx.compose.foundation.lazy.c_2
import androidx.compose.material3.j3_2
import androidx.compose.runtime.i_2
import androidx.compose.runtime.n3_2
import online.prireren.R
import online.prireren.player.model.MediaViewModel
import online.prireren.ui.theme.AppColors

class HeaderItemContent(
    private val mv: MediaViewModel
) : (c_2, i_2, Int) -> Unit {
    override fun invoke(itemScope: c_2, composer: i_2, changed: Int) {
        // With changed = 16, 16 and 81 = 16, so if composer.q() also returns true only
        // composer.v() runs and nothing is drawn.
        if ((changed and 81) == 16 && composer.q()) { composer.v() }
        else {
            val epText = n3_2.H(R.string.episodes, composer)
            composer.e(-217894452)
            // Highlighted while no episode index is selected
            val epTextC = if (mv.selectedEpisodeIndex == -1) AppColors.selectedColor else c1.b_2.a(R.color.text_color, composer)
            composer.E()
            val fontSize = o_2.o(6)
            val clickable = y5.a_2.h(androidx.compose.ui.g_2.a_2.c, ClearSubtitleIndexAction(mv))
            j3_2.b(
                epText,
                i1_2.j(clickable, 0f, 5f, 0f, 5f, 5),
                epTextC,
                fontSize,
                null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 3072, 0, 131056
            )
        }
    }
}
