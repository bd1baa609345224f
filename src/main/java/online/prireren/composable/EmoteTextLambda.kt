/*
 * Composable lambda that shows the emote's image through CoverImage.showCover, passing the
 * navigation object's a field. The String argument is not used.
 */
package online.prireren.composable

import androidx.compose.foundation.layout.i1_2
import androidx.compose.foundation.layout.w1_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.navigation.d0_2
import online.prireren.dto.resp.watch.commentsepisode.CommentsEpisodeEmoteDto

class EmoteTextLambda(
    private  val navigation: d0_2,
    private val v: CommentsEpisodeEmoteDto
):  Function3<String, Composer, Int, Unit> {
    override fun invoke(it: String, composer: Composer, changed: Int) {
        // skip when nothing changed since the last composition
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // A null src is passed as an empty string, so showCover always receives a non-null
            // value.
            CoverImage.showCover(
                navigation.a,
                v.src?:"", i1_2.j(w1_2.d(Modifier), 1f, 0f, 1f, 1.5f, 2),
                null, null, null, 0f, null, false, composer, 392, 504
            )
        }
    }
}
