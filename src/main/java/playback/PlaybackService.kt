package playback

import androidx.media3.session.MediaSessionService

/**
 * The base of the app's media session service.
 */
public abstract class PlaybackService : MediaSessionService()
