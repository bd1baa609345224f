package online.prireren.composable

import online.prireren.dto.resp.watch.season.EpisodeDto
import online.prireren.player.model.MediaViewModel

/**
 * 剧集项点击事件
 */
class EpisodeClickAction(
    private val mvm: MediaViewModel,
    private val ep: EpisodeDto,
) : () -> Unit {
    /**
     * Selection lives in the view model, keyed by episode id.
     */
    override fun invoke() {
        mvm.selectEpisode(ep.id)
    }
}
