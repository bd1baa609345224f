/*
 * Defines the closed set of player UI events: two singletons, one for reset and one for dismiss,
 * plus data events that carry a play state or a seek fraction. UiEventJob turns each of these
 * events into a playback controller call.
 */
package online.prireren.player.model

sealed class MediaUiEvent {
    internal object DismissEvent : MediaUiEvent()
    internal object ResetEvent : MediaUiEvent()
    /**
     * playing may be null; null passes unchanged into SeekEvent.SetPlaying.
     */
    data class PlayPauseEvent(val playing: Boolean?) : MediaUiEvent() {
        /**
         * The toString overrides print a short name without the enclosing class prefix.
         */
        override fun toString(): String = "PlayPause(playing=$playing)"
    }
    data class UpdatePercentEvent(val percent: Float) : MediaUiEvent() {
        override fun toString(): String = "UpdatePercent(percent=$percent)"
    }
}
