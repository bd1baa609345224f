/*
 * Renders one row of an episode list. The row shows the episode at index in list as its volume
 * label and localized title, with a thin outline. Text and border color come from comparing
 * mv.currentVid with the episode's vid. Clicking the row runs PlayEpisodeAction, which sets mv.vid
 * to that episode's vid. The flag arithmetic at the top decides whether only composer.v() runs
 * instead.
 */
package online.prireren.player.ui

import android.content.Context
import androidx.compose.foundation.layout.i1_2
import androidx.compose.foundation.layout.w1_2
import androidx.compose.foundation.o_2
import androidx.compose.foundation.lazy.c_2
import androidx.compose.material3.j3_2
import androidx.compose.runtime.i_2
import androidx.compose.runtime.n3_2
import online.prireren.R
import online.prireren.composable.localizedTitle
import online.prireren.dto.resp.watch.season.EpisodeDto
import online.prireren.player.model.MediaViewModel
import online.prireren.ui.theme.AppColors

class EpisodeItemContent(
    private val list: List<EpisodeDto>,
    private val context: Context,
    private val mv: MediaViewModel
) : (c_2, Int, i_2, Int) -> Unit {

    override fun invoke(itemScope: c_2, index: Int, composer: i_2, changed: Int) {
        // Worked flags: changed = 0 with composer.G(itemScope) false gives x = 2, and
        // composer.h(index) false then gives dirty = 18; 18 and 731 = 18, which is not 146, so the
        // row is built.
        val x = if ((changed and 14) == 0) {
            changed or (if (composer.G(itemScope)) 4 else 2)
        } else {
            changed
        }
        val dirty = if ((changed and 112) == 0) x or (if (composer.h(index)) 32 else 16) else x
        if ((dirty and 731) == 146 && composer.q()) { composer.v() }
        else {
            // An index outside list throws here, before anything is drawn.
            val ep = list[index]
            val volumeText = n3_2.I(R.string.volume_title, arrayOf<Any?>(ep.volume), composer)
            val epText = volumeText + " " + ep.title.localizedTitle(context)
            composer.e(-1037452298)
            val currentVid = mv.currentVid
            val vid = ep.vid
            // The episode that is playing is highlighted
            val key = if (currentVid == vid) AppColors.selectedColor else c1.b_2.a(R.color.text_color, composer)
            composer.E()
            val fontSize = o_2.o(6)
            val fillWidth = w1_2.e(androidx.compose.ui.g_2.a_2.c)
            // The border is 0.5f wide and follows the same color rule as the text, so a playing
            // episode gets both in the selected color.
            val borderWidth = 0.5f
            composer.e(-1037452040)
            val borderColor = if (mv.currentVid == vid) AppColors.selectedColor else c1.b_2.a(R.color.text_color, composer)
            composer.E()
            val clickable = y5.a_2.h(o_2.c(fillWidth, borderWidth, borderColor, i0.g_2.a(2)), PlayEpisodeAction(mv, ep))
            j3_2.b(
                epText,
                i1_2.j(clickable, 5f, 5f, 0f, 5f, 4),
                key,
                fontSize,
                null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 3072, 0, 131056
            )
        }
    }
}
