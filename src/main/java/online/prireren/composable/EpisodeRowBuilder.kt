/*
 * Adds one lazy-list item per episode of the season, and EpisodeItemRenderer draws each one.
 */
package online.prireren.composable

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import online.prireren.dto.resp.watch.season.SeasonDto
import online.prireren.player.model.MediaViewModel

/**
 * 向 LazyListScope 添加剧集项
 */
class EpisodeRowBuilder(
    private val seasonItem: SeasonDto,
    private val mvm: MediaViewModel,
    private val context: Context,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val items = seasonItem.eps
        // No key is given, so items are tracked by position, and NullContentType gives every cell
        // the same null content type.
        scope.items(
            count = items.size,
            contentType = EpisodeContentTypeMapper(NullContentType, items),
        ) { index -> EpisodeItemRenderer(items, mvm, context, index) }
    }
}
