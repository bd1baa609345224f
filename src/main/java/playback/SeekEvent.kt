package playback

/**
 * Requests to the player, handled by PlaybackController.handlePlayerEvent.
 */
public sealed class SeekEvent {
    public object Prepare : SeekEvent()
    public object Ignore : SeekEvent()
    public object Stop : SeekEvent()
    public object Release : SeekEvent()
    /** Seeks back by the player's seek-back increment. */
    public object SeekBack : SeekEvent()
    /** Seeks forward by the player's seek-forward increment. */
    public object SeekForward : SeekEvent()
    /** A fraction of the duration, 0 to 1. */
    public data class SeekToFraction(public val fraction: Float) : SeekEvent()
    /** A saved position in ms. */
    public data class HistoryEvent(public val position: Long) : SeekEvent()
    /** The current playing state, or null to take the player's own. */
    public data class SetPlaying(public val playing: Boolean?) : SeekEvent()
}
