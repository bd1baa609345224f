package online.prireren.composable

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import online.prireren.Route
import online.prireren.dto.resp.watch.commentsepisode.CommentsEpisodeEmoteDto
import online.prireren.store.model.StoreViewModel

/**
 * Draws one emote image for emoteDto, as the content of its InlineTextContent. Tapping it opens
 * the full-screen viewer, positioned at this emote's place in images.
 */
@Composable
fun EmoteTextContent(
    navigation: NavHostController,
    emoteDto: CommentsEpisodeEmoteDto,
    storeViewModel: StoreViewModel,
    images: List<String>,
) {
    CoverImage.showCover(
        navigation.context,
        // A null src becomes an empty string, so showCover always gets a non-null value.
        emoteDto.src ?: "",
        Modifier
            .fillMaxSize()
            .clickableComposed {
                // The index is -1 when src is null or not in images, and that -1 is stored
                // unchanged.
                storeViewModel.fullScreenImageIndex = emoteDto.src?.let { images.indexOf(it) } ?: -1
                // Both state fields are written before navigate runs, so they are already set
                // when the route is pushed.
                storeViewModel.fullScreenImageList = images
                Route.FullImageRoute.instance.navigate(navigation)
            }
            .padding(start = 1.dp, end = 1.dp, bottom = 1.5.dp),
        withBackground = true,
    )
}
