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
     * Selection lives in the view model as the playing vid; the watch page and the player follow it.
     */
    override fun invoke() {
        mvm.vid = ep.vid
    }
}
