package online.prireren.page

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import online.prireren.composable.CoverImage
import online.prireren.dto.resp.config.ConfigAnnounceMsgEmoteDto

/**
 * The picture of an "img" emote in the announcement text: it fills the inline placeholder that
 * AnnounceMessageItem sizes from the emote's width and height. The image address (src) is used as
 * it is.
 */
internal class EmoteItemContent(
    private val emote: ConfigAnnounceMsgEmoteDto,
    private val context: Context,
) {
    @Composable
    operator fun invoke(alternateText: String) {
        CoverImage.showCover(
            context = context,
            uri = emote.src ?: "",
            modifier = Modifier.fillMaxSize(),
            contentDescription = alternateText,
        )
    }
}
