package playback

/**
 * Actions from the media session's controllers; None is the value between two actions.
 */
public sealed class PlayerAction {
    public object None : PlayerAction()
    public object Previous : PlayerAction()
    public object Next : PlayerAction()
    public object Loop : PlayerAction()
}
