/*
 * Holds the arguments of one episode section and, when invoked with a Composer and an int, calls
 * EpisodeSection with them, so the section can be passed on as a function value.
 */
package online.prireren.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import online.prireren.dto.resp.watch.season.SeasonDto
import online.prireren.player.model.MediaViewModel

/**
 * 重组时重新调用剧集版块
 */
class EpisodeSectionContent(
    private val mvm: MediaViewModel,
    private val title: Int,
    private val desc: String,
    private val epIndex: Int,
    private val seasonItem: SeasonDto,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    @Composable
    override fun invoke(
        p1: Composer,
        p2: Int
    ) {
        EpisodeSection(mvm, title, desc, epIndex, seasonItem)
    }
}
