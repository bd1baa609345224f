package playback

/**
 * Position is set on each update and returns to Idle 1 ms later.
 */
public sealed class ProgressEvent {
    public object Idle : ProgressEvent()
    public data class Position(public val position: Long) : ProgressEvent()
}
