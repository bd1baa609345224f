/*
 * Sets vm.vid to the captured episode's vid each time it is invoked.
 */
package online.prireren.player.ui

import online.prireren.dto.resp.watch.season.EpisodeDto
import online.prireren.player.model.MediaViewModel

class PlayEpisodeAction(
    private val vm: MediaViewModel,
    private val ep: EpisodeDto
) : () -> Unit {
    override fun invoke() { vm.vid = ep.vid }
}
