/*
 * A two-value load state. LoadingState is only set while buffering and is reset to idle shortly
 * after.
 */
package playback

public sealed class LoadState {
    public object LoadingState : LoadState()
    public object IdleLoadState : LoadState()
}
