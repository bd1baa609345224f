/*
 * Values published on the controller's player state flow; IdleState is the resting value between
 * pulses.
 */
package playback

public sealed class PlaybackState {
    public object BufferingState: PlaybackState()
    /**
     * The custom toString drops the State suffix, so DurationState(5000) prints as
     * Duration(duration=5000).
     */
    public data class DurationState(public val duration: Long) : PlaybackState() {
        override fun toString(): String = "Duration(duration=$duration)"
    }
    public data class BufferedState(public val buffered: Long) : PlaybackState() {
        override fun toString(): String = "Buffered(buffered=$buffered)"
    }
    /**
     * Labelled isPlaying in toString, for example Playing(isPlaying=true).
     */
    public data class PlayingState(public val playing: Boolean) : PlaybackState() {
        override fun toString(): String = "Playing(isPlaying=$playing)"
    }
    public object IdleState : PlaybackState()
    public object ReadyState : PlaybackState()
    public object EndedState : PlaybackState()
}
