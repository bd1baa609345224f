/*
 * Lists four playback modes, and its companion object declares no members.
 */
package online.prireren.player.model

enum class PlayMode {
    MODE_AUTO, MODE_LIST, MODE_LOOP, MODE_PAUSE;

    companion object
}
