/*
 * Shows one comment emote as a cover image and, through its click action, opens the full-screen
 * image viewer on it. EmoteTextContent passes the emote's src, with null becoming an empty string,
 * to CoverImage.showCover, along with a modifier built by UiHelpers.clickableAction around an
 * EmoteClickAction. EmoteClickAction writes the emote's position in images and the images list
 * into StoreViewModel before navigating to FullImageRoute, so both are set when that route opens.
 */
package online.prireren.composable

import androidx.compose.foundation.layout.i1_2
import androidx.compose.foundation.layout.w1_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.navigation.d0_2
import kotlin.jvm.internal.Lambda
import online.prireren.Route
import online.prireren.dto.resp.watch.commentsepisode.CommentsEpisodeEmoteDto
import online.prireren.store.model.StoreViewModel
import app.util.UiHelpers

class EmoteTextContent(
    private val navigation: d0_2,
    private val emoteDto: CommentsEpisodeEmoteDto,
    private val storeViewModel: StoreViewModel,
    private val images: List<String>,
) : Lambda<Unit>(3), (String, Composer, Int) -> Unit {

    override fun invoke(it: String, composer: Composer, changed: Int) {
        // When the masked change flags match and the composer is skipping, nothing is drawn anew
        // and skipToGroupEnd keeps the earlier output.
        if ((changed and 0x51) != 16 || !composer.skipping) {
            val context = navigation.a

            val text = emoteDto.src ?: ""
            val modifier = UiHelpers.clickableAction(
                w1_2.d(Modifier),
                EmoteClickAction(storeViewModel, images, emoteDto, navigation)
            )
            val weight = 1f

            CoverImage.showCover(
                context,
                text,
                i1_2.j(modifier, weight, 0.0f, weight, 1.5f, 2),
                null,
                null,
                null,
                0.0f,
                null,
                true,
                composer,
                100663304,
                248
            )
        } else {
            composer.skipToGroupEnd()
        }
    }

    class EmoteClickAction(
        private val storeViewModel: StoreViewModel,
        private val images: List<String>,
        private val emoteDto: CommentsEpisodeEmoteDto,
        private val navigation: d0_2,
    ) : Lambda<Unit>(0), () -> Unit {

        override fun invoke() {
            // indexOf matches by equals, so a src not found in images, including null, yields -1,
            // which is stored as is.
            val indexOf: Int = images.indexOf(emoteDto.src)
            storeViewModel.fullScreenImageIndexState = indexOf
            storeViewModel.fullScreenImageListState = images
            Route.FullImageRoute.instance.navigate(navigation)
        }
    }
}
